/*
 * Holds a result envelope of code, message and boolean state, plus a data object that carries one
 * string identifier. Callers reach it through getData().getMOMENTSCOMMENT_ID(), which throws
 * NullPointerException if data was never set.
 */
package com.prirenix.app000004.bean;

public class MomentCommentIdBean {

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

    /**
     * Static nested type, so it can be built without an outer instance; its one field stays null
     * until its setter runs.
     */
    public static class DataBean {

        private String MOMENTSCOMMENT_ID;

        public String getMOMENTSCOMMENT_ID() {
            return MOMENTSCOMMENT_ID;
        }

        public void setMOMENTSCOMMENT_ID(String MOMENTSCOMMENT_ID) {
            this.MOMENTSCOMMENT_ID = MOMENTSCOMMENT_ID;
        }
    }
}
