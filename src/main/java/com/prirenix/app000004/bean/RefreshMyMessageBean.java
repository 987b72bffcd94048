/*
 * Holds a refresh result whose DataBean carries four int values, article, moments, refreshState
 * and system, next to resultCode, resultMsg and a boolean resultState. Values only pass in and out
 * through setters and getters.
 */
package com.prirenix.app000004.bean;

public class RefreshMyMessageBean {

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
         * Primitive ints default to 0, so a field the setter never touched reads as 0 and cannot
         * be told from a real 0. Nothing here bounds these values, so negatives are kept as given.
         */
        private int article;
        private int moments;
        /**
         * Unlike the field of the same name in RefreshWenyouquanBean, refreshState here is an int,
         * so comparing the two needs a conversion.
         */
        private int refreshState;
        private int system;

        public int getArticle() {
            return article;
        }

        public int getMoments() {
            return moments;
        }

        public int getRefreshState() {
            return refreshState;
        }

        public int getSystem() {
            return system;
        }

        public void setArticle(int article) {
            this.article = article;
        }

        public void setMoments(int moments) {
            this.moments = moments;
        }

        public void setRefreshState(int refreshState) {
            this.refreshState = refreshState;
        }

        public void setSystem(int system) {
            this.system = system;
        }
    }
}
