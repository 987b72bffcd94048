/*
 * Holds a paged follow-list result as plain getter/setter beans. The outer envelope keeps a result
 * code, message and state, and wraps a DataBean. DataBean pairs a PageBean, holding the paging
 * counters and a PdBean with the echoed request parameters, with a list of ListBean rows that each
 * describe one user. Nothing here validates or computes values, so every field holds exactly what
 * was set.
 */
package com.valrelix.model.forum;

import java.util.List;

public class HisFollowBean {

    /**
     * The result code is kept as a String, so it must be compared with equals rather than as a
     * number.
     */
    private String resultCode;
    private String resultMsg;
    /**
     * Defaults to false when never set, so an unset state reads the same as a failed one.
     */
    private boolean resultState;
    /**
     * Stays null until setData is called, so a caller reaching getData().getList() must check both
     * levels for null first.
     */
    private DataBean data;    

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isResultState() {
        return resultState;
    }

    public DataBean getData() {
        return data;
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

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the envelope, joining paging information with the rows of the current page.
     */
    public static class DataBean {

        private PageBean page;
        /**
         * setList stores the given list itself and getList returns that same reference, so a
         * caller changing the returned list changes this bean's contents.
         */
        private List<ListBean> list;       
        
        public PageBean getPage() {
            return page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Paging counters are ints that default to 0 when unset. None is derived from another; for
         * example totalPage is not recalculated from totalResult and showCount.
         */
        public static class PageBean {

            private boolean entityOrField;
            /**
             * Echo of the request parameters, whose paging values are Strings rather than ints.
             */
            private PdBean pd;
            /**
             * Stored as given with no lower bound, so 0 is accepted and any division by it is left
             * to the caller.
             */
            private int showCount;
            private int totalPage;
            private int currentResult;
            private int currentPage;
            private int totalResult;            

            public boolean isEntityOrField() {
                return entityOrField;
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

            public int getCurrentResult() {
                return currentResult;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public int getTotalResult() {
                return totalResult;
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

            public void setCurrentResult(int currentResult) {
                this.currentResult = currentResult;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public void setTotalResult(int totalResult) {
                this.totalResult = totalResult;
            }

            /**
             * currentPage and showCount are Strings here but ints in PageBean, so comparing the
             * two needs parsing such as Integer.parseInt. A non-numeric or null value then throws
             * NumberFormatException.
             */
            public static class PdBean {

                /**
                 * The upper-case field name is kept as is in the accessor names getUSER_ID and
                 * setUSER_ID.
                 */
                private String USER_ID;
                private String currentPage;
                /**
                 * Boolean flag paired with checkParamMsg below; neither is read anywhere in this
                 * class.
                 */
                private boolean checkParamState;
                private String checkParamMsg;
                private String showCount;
                
                public String getUSER_ID() {
                    return USER_ID;
                }

                public String getCurrentPage() {
                    return currentPage;
                }

                public boolean isCheckParamState() {
                    return checkParamState;
                }

                public String getCheckParamMsg() {
                    return checkParamMsg;
                }

                public String getShowCount() {
                    return showCount;
                }

                public void setUSER_ID(String USER_ID) {
                    this.USER_ID = USER_ID;
                }

                public void setCurrentPage(String currentPage) {
                    this.currentPage = currentPage;
                }

                public void setCheckParamState(boolean checkParamState) {
                    this.checkParamState = checkParamState;
                }

                public void setCheckParamMsg(String checkParamMsg) {
                    this.checkParamMsg = checkParamMsg;
                }

                public void setShowCount(String showCount) {
                    this.showCount = showCount;
                }
                
            }
        }

        /**
         * One user row of the list, keeping each value in the form it was stored, with counts as
         * ints and all other fields as Strings.
         */
        public static class ListBean {

            private String RELATION_ID;
            private String USER_ID;
            /**
             * The article, follow and fan counts are ints that default to 0, so a missing count
             * looks the same as a real zero.
             */
            private int N_ARTICLE_NUM;
            private int N_FOLLOWS_NUM;
            private int N_FANS_NUM;
            private String C_NICKNAME;
            private String C_AUTH_LEVEL;
            private String C_IMG;
            private String C_POSITION;
            /**
             * Follow state is a free String, not a boolean; this class gives its values no
             * meaning.
             */
            private String C_FOLLOW_STATE;
            
            public String getRELATION_ID() {
                return RELATION_ID;
            }

            public String getUSER_ID() {
                return USER_ID;
            }

            public int getN_ARTICLE_NUM() {
                return N_ARTICLE_NUM;
            }

            public int getN_FOLLOWS_NUM() {
                return N_FOLLOWS_NUM;
            }

            public int getN_FANS_NUM() {
                return N_FANS_NUM;
            }

            public String getC_NICKNAME() {
                return C_NICKNAME;
            }

            public String getC_AUTH_LEVEL() {
                return C_AUTH_LEVEL;
            }

            public String getC_IMG() {
                return C_IMG;
            }

            public String getC_POSITION() {
                return C_POSITION;
            }

            public String getC_FOLLOW_STATE() {
                return C_FOLLOW_STATE;
            }

            public void setRELATION_ID(String RELATION_ID) {
                this.RELATION_ID = RELATION_ID;
            }

            public void setUSER_ID(String USER_ID) {
                this.USER_ID = USER_ID;
            }

            public void setN_ARTICLE_NUM(int N_ARTICLE_NUM) {
                this.N_ARTICLE_NUM = N_ARTICLE_NUM;
            }

            public void setN_FOLLOWS_NUM(int N_FOLLOWS_NUM) {
                this.N_FOLLOWS_NUM = N_FOLLOWS_NUM;
            }

            public void setN_FANS_NUM(int N_FANS_NUM) {
                this.N_FANS_NUM = N_FANS_NUM;
            }

            public void setC_NICKNAME(String C_NICKNAME) {
                this.C_NICKNAME = C_NICKNAME;
            }

            public void setC_AUTH_LEVEL(String C_AUTH_LEVEL) {
                this.C_AUTH_LEVEL = C_AUTH_LEVEL;
            }

            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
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
