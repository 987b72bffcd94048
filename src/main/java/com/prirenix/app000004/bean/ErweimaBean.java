/*
 * Carries a two-level result: the outer object holds a result code, message and boolean state next
 * to a DataBean that holds ten String fields directly, with no pd level in between. Every accessor
 * only stores or returns its field, so count and ranking values stay as text and any field never
 * set reads null.
 */
package com.prirenix.app000004.bean;

public class ErweimaBean {

    /**
     * Null until setData runs, so getData() needs a null check before reading any field.
     */
    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * Primitive boolean, false when never set.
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

    /**
     * Unlike the other result classes, its fields sit directly on DataBean instead of inside a
     * PdBean.
     */
    public static class DataBean {

        private String C_IMG;
        private String C_NICKNAME;
        /**
         * Counts and rankings are Strings, so arithmetic needs parsing first, e.g.
         * Integer.parseInt, which throws on null or non-numeric text; as text, "12" sorts before
         * "9".
         */
        private String downloadClickCount;
        private String downloadClickRanking;
        private String N_FANS_NUM;
        private String N_FOLLOWS_NUM;
        /**
         * Stored as a String with no format check.
         */
        private String path;
        private String qrCode;
        private String userScanCount;
        private String userScanRanking;

        public String getC_IMG() {
            return C_IMG;
        }

        public String getC_NICKNAME() {
            return C_NICKNAME;
        }

        public String getDownloadClickCount() {
            return downloadClickCount;
        }

        public String getDownloadClickRanking() {
            return downloadClickRanking;
        }

        public String getN_FANS_NUM() {
            return N_FANS_NUM;
        }

        public String getN_FOLLOWS_NUM() {
            return N_FOLLOWS_NUM;
        }

        public String getPath() {
            return path;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getUserScanCount() {
            return userScanCount;
        }

        public String getUserScanRanking() {
            return userScanRanking;
        }

        public void setC_IMG(String C_IMG) {
            this.C_IMG = C_IMG;
        }

        public void setC_NICKNAME(String C_NICKNAME) {
            this.C_NICKNAME = C_NICKNAME;
        }

        /**
         * Stores the argument as given; no setter in this class converts or validates.
         */
        public void setDownloadClickCount(String downloadClickCount) {
            this.downloadClickCount = downloadClickCount;
        }

        public void setDownloadClickRanking(String downloadClickRanking) {
            this.downloadClickRanking = downloadClickRanking;
        }

        public void setN_FANS_NUM(String N_FANS_NUM) {
            this.N_FANS_NUM = N_FANS_NUM;
        }

        public void setN_FOLLOWS_NUM(String N_FOLLOWS_NUM) {
            this.N_FOLLOWS_NUM = N_FOLLOWS_NUM;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setUserScanCount(String userScanCount) {
            this.userScanCount = userScanCount;
        }

        public void setUserScanRanking(String userScanRanking) {
            this.userScanRanking = userScanRanking;
        }
    }
}
