/*
 * Carries a paged list result: the outer object holds a result code, message and boolean state
 * beside a DataBean, and DataBean pairs a PageBean of paging counters with a List of ListBean
 * rows. PageBean in turn holds a PdBean of two strings. No member computes anything: the paging
 * numbers are not derived from one another or from the list size, and each getter simply returns
 * what its setter stored. Any reference never set is null, each int reads 0, and each boolean
 * reads false.
 */
package com.prirenix.app000004.bean;

import java.util.List;

public class BlackListBean {

    /**
     * Null until setData runs, so getData().getList() on a fresh instance throws a
     * NullPointerException.
     */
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

        private PageBean page;
        /**
         * Null until setList runs, and an empty list is distinct from null, so callers need to
         * handle both.
         */
        private List<ListBean> list;

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the caller's list reference without copying, so later changes to that list show
         * through getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Its counters are independent: with totalResult 25 and showCount 10, nothing here sets
         * totalPage to 3, so it keeps whatever value was stored, or 0 if none.
         */
        public static class PageBean {

            private int currentPage;
            /**
             * An int like the other counters, reading 0 when unset, which cannot be told apart
             * from an explicit 0.
             */
            private int currentResult;
            /**
             * Primitive boolean, false when never set.
             */
            private boolean entityOrField;
            /**
             * Nested under PageBean rather than beside the list, and unrelated to the ListBean
             * rows.
             */
            private PdBean pd;
            private int showCount;
            private int totalPage;
            private int totalResult;

            public int getCurrentPage() {
                return currentPage;
            }

            public int getCurrentResult() {
                return currentResult;
            }

            public PdBean getPd() {
                return pd;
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

            public boolean isEntityOrField() {
                return entityOrField;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public void setCurrentResult(int currentResult) {
                this.currentResult = currentResult;
            }

            public void setEntityOrField(boolean entityOrField) {
                this.entityOrField = entityOrField;
            }

            public void setPd(PdBean pd) {
                this.pd = pd;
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

            /**
             * Holds two Strings, C_UID and TOKEN, each null until set; the setters store them as
             * given.
             */
            public static class PdBean {

                private String C_UID;
                private String TOKEN;


                public String getC_UID() {
                    return C_UID;
                }

                public String getTOKEN() {
                    return TOKEN;
                }

                public void setC_UID(String C_UID) {
                    this.C_UID = C_UID;
                }

                public void setTOKEN(String TOKEN) {
                    this.TOKEN = TOKEN;
                }
            }
        }

        /**
         * One row of the list; all eight fields are Strings, so even C_AUTH_LEVEL and C_STATE
         * compare as text, not numbers.
         */
        public static class ListBean {

            private String C_AUTH_LEVEL;
            private String C_IMG;
            private String C_NICKNAME;
            private String C_NUID;
            private String C_POSITION;
            private String C_REVERSE_STATE;
            private String C_STATE;
            private String USERNOTSEE_ID;


            public String getC_AUTH_LEVEL() {
                return C_AUTH_LEVEL;
            }

            public String getC_IMG() {
                return C_IMG;
            }

            public String getC_NICKNAME() {
                return C_NICKNAME;
            }

            public String getC_NUID() {
                return C_NUID;
            }

            public String getC_POSITION() {
                return C_POSITION;
            }

            public String getC_REVERSE_STATE() {
                return C_REVERSE_STATE;
            }

            public String getC_STATE() {
                return C_STATE;
            }

            public String getUSERNOTSEE_ID() {
                return USERNOTSEE_ID;
            }

            /**
             * Like every setter in this class, it stores the reference directly with no
             * validation.
             */
            public void setC_AUTH_LEVEL(String C_AUTH_LEVEL) {
                this.C_AUTH_LEVEL = C_AUTH_LEVEL;
            }

            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
            }

            public void setC_NICKNAME(String C_NICKNAME) {
                this.C_NICKNAME = C_NICKNAME;
            }

            public void setC_NUID(String C_NUID) {
                this.C_NUID = C_NUID;
            }

            public void setC_POSITION(String C_POSITION) {
                this.C_POSITION = C_POSITION;
            }

            public void setC_REVERSE_STATE(String C_REVERSE_STATE) {
                this.C_REVERSE_STATE = C_REVERSE_STATE;
            }

            public void setC_STATE(String C_STATE) {
                this.C_STATE = C_STATE;
            }

            public void setUSERNOTSEE_ID(String USERNOTSEE_ID) {
                this.USERNOTSEE_ID = USERNOTSEE_ID;
            }
        }
    }
}
