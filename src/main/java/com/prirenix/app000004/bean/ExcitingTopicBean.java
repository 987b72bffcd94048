/*
 * Models the reply to the topic-list request as nested plain classes. There is an envelope with a
 * code, a message and a success flag, then a data part with a flag string, a paging block and a
 * list of topic rows. No class checks or derives anything, so callers handle the nulls and parse
 * the string fields themselves.
 */
package com.prirenix.app000004.bean;

import java.util.List;

/**
 * 话题列表（/appTopic/getTopicList）；C_IS_EXIST 为 "0" 表示没有与关键字同名的话题
 */
public class ExcitingTopicBean {

    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * This is a primitive, so it reads false when the reply omits it.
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
         * Kept as a String, so a test against "0" must compare strings. It stays null when the
         * reply omits it.
         */
        private String C_IS_EXIST;
        private PageBean page;
        /**
         * Null rather than empty when the reply has no list, so check it before iterating.
         */
        private List<ListBean> list;

        public String getC_IS_EXIST() {
            return C_IS_EXIST;
        }

        public PageBean getPage() {
            return page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setC_IS_EXIST(String C_IS_EXIST) {
            this.C_IS_EXIST = C_IS_EXIST;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class PageBean {

            /**
             * The four paging counts are primitives, so any that the reply omits read as 0.
             * Nothing here ties them to the size of list.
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
         * One topic row. Every field is a String, counts and flags included, and stays null when
         * the reply omits it.
         */
        public static class ListBean {

            private String TOPIC_ID;
            private String C_NAME;
            private String C_IMG;
            /**
             * A count held as text, so arithmetic on it needs parsing, and that parsing fails on
             * null or on non-digit input.
             */
            private String MOMENTS_NUM;
            private String ISTOP;

            public String getTOPIC_ID() {
                return TOPIC_ID;
            }

            public String getC_NAME() {
                return C_NAME;
            }

            public String getC_IMG() {
                return C_IMG;
            }

            public String getMOMENTS_NUM() {
                return MOMENTS_NUM;
            }

            public String getISTOP() {
                return ISTOP;
            }

            public void setTOPIC_ID(String TOPIC_ID) {
                this.TOPIC_ID = TOPIC_ID;
            }

            public void setC_NAME(String C_NAME) {
                this.C_NAME = C_NAME;
            }

            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
            }

            public void setMOMENTS_NUM(String MOMENTS_NUM) {
                this.MOMENTS_NUM = MOMENTS_NUM;
            }

            public void setISTOP(String ISTOP) {
                this.ISTOP = ISTOP;
            }
        }
    }
}
