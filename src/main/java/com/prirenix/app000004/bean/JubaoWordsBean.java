/*
 * Models the reply to the reason-list request as a result envelope and a data part holding a plain
 * list of strings. There are only getters and setters.
 */
package com.prirenix.app000004.bean;

import java.util.List;

/**
 * 举报理由（/appUserComplaint/app/keyList）
 */
public class JubaoWordsBean {

    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * This is a primitive, so a reply that omits it reads as false.
     */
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
         * Each entry is a bare String with no id. The list is null rather than empty when the
         * reply omits it.
         */
        private List<String> list;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
