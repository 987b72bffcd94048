/*
 * Models the reply to the fans-list request. It has a result envelope, then a data part with a
 * refresh-time string, a paging block and one row per entry. The nested holders have only getters
 * and setters and convert nothing, so strings and lists the reply omits stay null and counts it
 * omits stay 0.
 */
package com.prirenix.app000004.bean;

import java.util.List;

/**
 * 我的粉丝（/appRelation/fanslistPage）
 */
public class FansBean {

    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * This is a primitive, so a reply without it reads the same as an explicit false.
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
         * Stored as the raw string the reply sends; this class does not parse it or know its
         * format.
         */
        private String refreshTime;
        private PageBean page;
        /**
         * Null rather than empty when the reply carries no list, so check it before iterating or
         * taking its size.
         */
        private List<ListBean> list;

        public String getRefreshTime() {
            return refreshTime;
        }

        public PageBean getPage() {
            return page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class PageBean {

            /**
             * These paging counts are primitives and default to 0 when they are absent. No getter
             * checks them against the length of list.
             */
            private int currentPage;
            private int showCount;
            private int totalPage;
            private int totalResult;

            public int getCurrentPage() {
                return currentPage;
            }

            public int getShowCount() {
                return showCount;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public int getTotalResult() {
                return totalResult;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public void setShowCount(int showCount) {
                this.showCount = showCount;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public void setTotalResult(int totalResult) {
                this.totalResult = totalResult;
            }
        }

        /**
         * One row of the list. All six fields are Strings, including the level and state fields,
         * so they are compared as text and stay null when absent.
         */
        public static class ListBean {

            /**
             * The id field here is C_FOLLOWER_ID, while the row in FollowBean names it
             * C_FOLLOWEE_ID. Code that reads ids from both row types cannot share one getter.
             */
            private String C_FOLLOWER_ID;
            private String C_NICKNAME;
            private String C_IMG;
            private String C_AUTH_LEVEL;
            private String C_POSITION;
            /**
             * Kept as a String rather than a boolean or int, so a state check compares text; a
             * missing value gives null.
             */
            private String C_FOLLOW_STATE;

            public String getC_FOLLOWER_ID() {
                return C_FOLLOWER_ID;
            }

            public String getC_NICKNAME() {
                return C_NICKNAME;
            }

            public String getC_IMG() {
                return C_IMG;
            }

            public String getC_AUTH_LEVEL() {
                return C_AUTH_LEVEL;
            }

            public String getC_POSITION() {
                return C_POSITION;
            }

            public String getC_FOLLOW_STATE() {
                return C_FOLLOW_STATE;
            }

            public void setC_FOLLOWER_ID(String C_FOLLOWER_ID) {
                this.C_FOLLOWER_ID = C_FOLLOWER_ID;
            }

            public void setC_NICKNAME(String C_NICKNAME) {
                this.C_NICKNAME = C_NICKNAME;
            }

            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
            }

            public void setC_AUTH_LEVEL(String C_AUTH_LEVEL) {
                this.C_AUTH_LEVEL = C_AUTH_LEVEL;
            }

            public void setC_POSITION(String C_POSITION) {
                this.C_POSITION = C_POSITION;
            }

            public void setC_FOLLOW_STATE(String C_FOLLOW_STATE) {
                this.C_FOLLOW_STATE = C_FOLLOW_STATE;
            }
        }
    }
}
