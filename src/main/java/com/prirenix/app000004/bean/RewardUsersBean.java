/*
 * Holds one page of reward records. The outer object carries resultCode, resultMsg and a boolean
 * resultState, and its DataBean joins an int N_REWARD_NUM, a PageBean of paging numbers and a list
 * of ListBean entries, each holding six Strings. The three parts of DataBean are set separately,
 * and nothing here checks that the list length, N_REWARD_NUM and the paging totals agree.
 */
package com.prirenix.app000004.bean;

import java.util.List;

public class RewardUsersBean {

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
         * Primitive int, so when unset it reads 0, the same as an explicit 0. It is stored apart
         * from the list and need not equal list.size().
         */
        private int N_REWARD_NUM;
        private PageBean page;
        /**
         * getList hands back the stored list itself, so callers that change it change this object.
         * It is null until setList runs, which callers must tell apart from an empty list.
         */
        private List<ListBean> list;

        public int getN_REWARD_NUM() {
            return N_REWARD_NUM;
        }

        public PageBean getPage() {
            return page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setN_REWARD_NUM(int N_REWARD_NUM) {
            this.N_REWARD_NUM = N_REWARD_NUM;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class PageBean {
            private PdBean pd;
            /**
             * The paging values are independent ints with no derived relation in this class. For
             * example, totalPage is not worked out from totalResult and showCount; it is only what
             * setTotalPage last stored.
             */
            private int currentResult;
            private int totalResult;
            private int showCount;
            private int currentPage;
            private int totalPage;
            private boolean entityOrField;

            public PdBean getPd() {
                return pd;
            }

            public int getCurrentResult() {
                return currentResult;
            }

            public int getTotalResult() {
                return totalResult;
            }

            public int getShowCount() {
                return showCount;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public boolean isEntityOrField() {
                return entityOrField;
            }

            public void setPd(PdBean pd) {
                this.pd = pd;
            }

            public void setCurrentResult(int currentResult) {
                this.currentResult = currentResult;
            }

            public void setTotalResult(int totalResult) {
                this.totalResult = totalResult;
            }

            public void setShowCount(int showCount) {
                this.showCount = showCount;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public void setEntityOrField(boolean entityOrField) {
                this.entityOrField = entityOrField;
            }

            /**
             * PdBean declares no fields here, so getPd returns either null or an object that holds
             * nothing.
             */
            public static class PdBean {
            }
        }

        public static class ListBean {
            /**
             * Every field of ListBean is a String and starts as null; none is checked when set.
             */
            private String moneylog_id;

            private String C_AID;

            private String C_IMG;
            private String C_TITLE_AUTO;
            private String C_NICKNAME;
            private String C_AUTH_LEVEL;

            public String getC_AID() {
                return C_AID;
            }

            /**
             * The parameter c_AID differs from the field C_AID only in case, so the unqualified
             * assignment reaches the field. Renaming the parameter to C_AID would make it assign
             * to itself and leave the field unchanged.
             */
            public void setC_AID(String c_AID) {
                C_AID = c_AID;
            }

            public String getMoneylog_id() {
                return moneylog_id;
            }

            public String getC_IMG() {
                return C_IMG;
            }

            public String getC_TITLE_AUTO() {
                return C_TITLE_AUTO;
            }

            public String getC_NICKNAME() {
                return C_NICKNAME;
            }

            public String getC_AUTH_LEVEL() {
                return C_AUTH_LEVEL;
            }

            public void setMoneylog_id(String moneylog_id) {
                this.moneylog_id = moneylog_id;
            }

            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
            }

            public void setC_TITLE_AUTO(String C_TITLE_AUTO) {
                this.C_TITLE_AUTO = C_TITLE_AUTO;
            }

            public void setC_NICKNAME(String C_NICKNAME) {
                this.C_NICKNAME = C_NICKNAME;
            }

            public void setC_AUTH_LEVEL(String C_AUTH_LEVEL) {
                this.C_AUTH_LEVEL = C_AUTH_LEVEL;
            }
        }
    }
}
