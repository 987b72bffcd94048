/*
 * Models the reply to the chat-account request: a result envelope and a data part with three
 * strings for the current user's account and the other party. There are only getters and setters,
 * with no checks or conversion.
 */
package com.prirenix.app000004.bean;

/**
 * 环信账号（/appPrivateMessage/getUser）：当前用户的 ownerId/ownerPass，聊天对方的 anotherUserId
 */
public class HuanXinBean {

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

        private String ownerId;
        /**
         * Returned exactly as received; this class applies no encoding, checks or clearing to it.
         */
        private String ownerPass;
        /**
         * Null when the reply omits it, since the class fills in no default.
         */
        private String anotherUserId;

        public String getOwnerId() {
            return ownerId;
        }

        public String getOwnerPass() {
            return ownerPass;
        }

        public String getAnotherUserId() {
            return anotherUserId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public void setOwnerPass(String ownerPass) {
            this.ownerPass = ownerPass;
        }

        public void setAnotherUserId(String anotherUserId) {
            this.anotherUserId = anotherUserId;
        }
    }
}
