/*
 * Holds a refresh result whose DataBean has a single String, refreshState, beside resultCode,
 * resultMsg and a boolean resultState.
 */
package com.prirenix.app000004.bean;

public class RefreshWenyouquanBean {

    private DataBean data;
    private String resultCode;
    private String resultMsg;
    private boolean resultState;

    public DataBean getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isResultState() {
        return resultState;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setResultState(boolean resultState) {
        this.resultState = resultState;
    }

    public static class DataBean {
        /**
         * Kept as a String, so it is null until set and any numeric use must parse it first;
         * RefreshMyMessageBean stores a field of the same name as an int.
         */
        private String refreshState;

        public String getRefreshState() {
            return refreshState;
        }

        public void setRefreshState(String refreshState) {
            this.refreshState = refreshState;
        }
    }
}
