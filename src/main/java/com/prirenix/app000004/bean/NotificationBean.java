/*
 * Holds a result envelope around a DataBean that pairs a PageBean with a list of ListBean entries.
 * PageBean holds int counters, a flag and a nested PdBean of string and boolean fields. Every
 * class only stores and returns values. No counter is derived from another, and nothing is
 * validated or copied, so callers get back the very objects they set. Unset objects read null,
 * ints read 0 and booleans read false.
 */
package com.prirenix.app000004.bean;

import java.util.List;

public class NotificationBean {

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
         * This is null until setPage runs, so reading the counters through getPage() needs a null
         * check.
         */
        private PageBean page;
        /**
         * The list is returned by reference, so changes made by the caller show here. It can be
         * null or empty independently of what the page counters say.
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

        public static class PageBean {

            /**
             * None of these ints is computed here. totalPage, totalResult and showCount keep
             * whatever values were set, even if they disagree, for example totalResult 25 and
             * showCount 10 with totalPage left at 0.
             */
            private int currentPage;
            private int currentResult;
            /**
             * This is a primitive flag that reads false when never set.
             */
            private boolean entityOrField;
            /**
             * This is a nested object, null until setPd runs.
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

            public int getTotalResult() {
                return totalResult;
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

            public static class PdBean {

                private String C_TO_UID;
                /**
                 * This is stored and returned as a plain String with no masking or copying.
                 */
                private String TOKEN;
                private String checkParamMsg;
                /**
                 * This is a primitive, so it reads false until set. checkParamMsg is a separate
                 * String and is not kept in step with it.
                 */
                private boolean checkParamState;
                private String momentsOrArticle;

                public String getC_TO_UID() {
                    return C_TO_UID;
                }

                public String getTOKEN() {
                    return TOKEN;
                }

                public String getCheckParamMsg() {
                    return checkParamMsg;
                }

                public boolean isCheckParamState() {
                    return checkParamState;
                }

                public String getMomentsOrArticle() {
                    return momentsOrArticle;
                }

                public void setC_TO_UID(String C_TO_UID) {
                    this.C_TO_UID = C_TO_UID;
                }

                public void setTOKEN(String TOKEN) {
                    this.TOKEN = TOKEN;
                }

                public void setCheckParamMsg(String checkParamMsg) {
                    this.checkParamMsg = checkParamMsg;
                }

                public void setCheckParamState(boolean checkParamState) {
                    this.checkParamState = checkParamState;
                }

                public void setMomentsOrArticle(String momentsOrArticle) {
                    this.momentsOrArticle = momentsOrArticle;
                }
            }
        }

        public static class ListBean {

            private String C_CONTENT;
            /**
             * This is kept as a String rather than a boolean, so any check on it must compare
             * string values, and it may be null.
             */
            private String C_IS_WATCH;
            private String C_URL;
            /**
             * This is held as an unparsed String. Nothing here converts it to a date or checks its
             * format.
             */
            private String T_CRT_TM;

            public String getC_CONTENT() {
                return C_CONTENT;
            }

            public String getC_IS_WATCH() {
                return C_IS_WATCH;
            }

            public String getC_URL() {
                return C_URL;
            }

            public String getT_CRT_TM() {
                return T_CRT_TM;
            }

            public void setC_CONTENT(String C_CONTENT) {
                this.C_CONTENT = C_CONTENT;
            }

            public void setC_IS_WATCH(String C_IS_WATCH) {
                this.C_IS_WATCH = C_IS_WATCH;
            }

            public void setC_URL(String C_URL) {
                this.C_URL = C_URL;
            }

            public void setT_CRT_TM(String T_CRT_TM) {
                this.T_CRT_TM = T_CRT_TM;
            }
        }
    }
}
