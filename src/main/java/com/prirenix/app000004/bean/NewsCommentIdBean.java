/*
 * Carries a single COMMENT_ID string inside the same code, message and state envelope, with
 * getters returning exactly what the setters stored.
 */
package com.prirenix.app000004.bean;

public class NewsCommentIdBean {

    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * This is a primitive, so it reads false until setResultState runs.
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
         * This is the only payload. Since data is null until setData, reading it through getData()
         * needs a null check first.
         */
        private String COMMENT_ID;

        public String getCOMMENT_ID() {
            return COMMENT_ID;
        }

        public void setCOMMENT_ID(String COMMENT_ID) {
            this.COMMENT_ID = COMMENT_ID;
        }
    }
}
