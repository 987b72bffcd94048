/*
 * Holds one page of records grouped under a DATE string. DataBean pairs a list of ListBean groups
 * with a PageBean; each group carries a DATE and its own list of READHISTORYLISTBean records, so a
 * record is reached through two list levels. PageBean keeps int paging numbers and a PdBean
 * holding four Strings, including its own currentPage and showCount. All classes are plain
 * holders: setters store references, getters return them, and nothing checks or links values.
 */
package com.prirenix.app000004.bean;

import java.util.List;

public class ScanHistoryBean {

    /**
     * Null until setData runs, so a result with no data and one with an empty list are distinct
     * states.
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
        /**
         * list and page may each be null on their own. getList returns the stored list itself, so
         * edits through it change this object.
         */
        private List<ListBean> list;
        private PageBean page;

        public List<ListBean> getList() {
            return list;
        }

        public PageBean getPage() {
            return page;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public static class ListBean {
            /**
             * DATE is stored as given, and groups keep the order of the list, since no sorting is
             * done here.
             */
            private String DATE;
            /**
             * Records are nested under each group, so the total number of records is the sum of
             * the inner list sizes. Groups holding 3 and 1 records give 4 records in all, while
             * list.size() is 2.
             */
            private List<READHISTORYLISTBean> READHISTORYLIST;

            public String getDATE() {
                return DATE;
            }

            public List<READHISTORYLISTBean> getREADHISTORYLIST() {
                return READHISTORYLIST;
            }

            public void setDATE(String DATE) {
                this.DATE = DATE;
            }

            public void setREADHISTORYLIST(List<READHISTORYLISTBean> READHISTORYLIST) {
                this.READHISTORYLIST = READHISTORYLIST;
            }

            public static class READHISTORYLISTBean {
                /**
                 * ARTICLEREADHISTORY_ID and N_COMMENT_NUM are ints that read 0 when unset, while
                 * C_AID and C_UID are Strings that read null.
                 */
                private int ARTICLEREADHISTORY_ID;
                private String C_AID;
                private String C_UID;
                private String C_TYPE;
                private String C_TITLE;
                private String C_AUTHOR_NAME;
                private int N_COMMENT_NUM;
                private String ARTICLE_URL;
                /**
                 * T_CRT_TM is kept as a raw String and nothing here parses it as a time, so any
                 * ordering by it compares text unless the caller converts it.
                 */
                private String T_CRT_TM;
                /**
                 * Reaching the first image of record j in group i takes
                 * getData().getList().get(i).getREADHISTORYLIST().get(j).getC_ARTICLE_IMG().get(0).
                 * Each step can be null or empty, so each needs a check before the next.
                 */
                private List<String> C_ARTICLE_IMG;

                public int getARTICLEREADHISTORY_ID() {
                    return ARTICLEREADHISTORY_ID;
                }

                public String getC_AID() {
                    return C_AID;
                }

                public String getC_UID() {
                    return C_UID;
                }

                public String getC_TYPE() {
                    return C_TYPE;
                }

                public String getC_TITLE() {
                    return C_TITLE;
                }

                public String getC_AUTHOR_NAME() {
                    return C_AUTHOR_NAME;
                }

                public int getN_COMMENT_NUM() {
                    return N_COMMENT_NUM;
                }

                public String getARTICLE_URL() {
                    return ARTICLE_URL;
                }

                public String getT_CRT_TM() {
                    return T_CRT_TM;
                }

                public List<String> getC_ARTICLE_IMG() {
                    return C_ARTICLE_IMG;
                }

                public void setARTICLEREADHISTORY_ID(int ARTICLEREADHISTORY_ID) {
                    this.ARTICLEREADHISTORY_ID = ARTICLEREADHISTORY_ID;
                }

                public void setC_AID(String C_AID) {
                    this.C_AID = C_AID;
                }

                public void setC_UID(String C_UID) {
                    this.C_UID = C_UID;
                }

                public void setC_TYPE(String C_TYPE) {
                    this.C_TYPE = C_TYPE;
                }

                public void setC_TITLE(String C_TITLE) {
                    this.C_TITLE = C_TITLE;
                }

                public void setC_AUTHOR_NAME(String C_AUTHOR_NAME) {
                    this.C_AUTHOR_NAME = C_AUTHOR_NAME;
                }

                public void setN_COMMENT_NUM(int N_COMMENT_NUM) {
                    this.N_COMMENT_NUM = N_COMMENT_NUM;
                }

                public void setARTICLE_URL(String ARTICLE_URL) {
                    this.ARTICLE_URL = ARTICLE_URL;
                }

                public void setT_CRT_TM(String T_CRT_TM) {
                    this.T_CRT_TM = T_CRT_TM;
                }

                public void setC_ARTICLE_IMG(List<String> C_ARTICLE_IMG) {
                    this.C_ARTICLE_IMG = C_ARTICLE_IMG;
                }
            }
        }

        public static class PageBean {
            private PdBean pd;
            /**
             * These paging values are plain ints that default to 0. None is computed from another,
             * so totalPage is only what setTotalPage last stored.
             */
            private int currentResult;
            private int totalResult;
            private int showCount;
            private int currentPage;
            private int totalPage;
            /**
             * Primitive boolean that reads false until set.
             */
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

            public static class PdBean {
                /**
                 * PdBean keeps currentPage and showCount as Strings, while PageBean keeps fields
                 * of the same names as ints. Nothing here keeps the two in step, so they may
                 * disagree, and comparing them needs a parse.
                 */
                private String TOKEN;
                /**
                 * TOKEN and C_UID are stored as given, with no check for null or empty text.
                 */
                private String C_UID;
                private String currentPage;
                private String showCount;

                public String getTOKEN() {
                    return TOKEN;
                }

                public String getC_UID() {
                    return C_UID;
                }

                public String getCurrentPage() {
                    return currentPage;
                }

                public String getShowCount() {
                    return showCount;
                }

                public void setTOKEN(String TOKEN) {
                    this.TOKEN = TOKEN;
                }

                public void setC_UID(String C_UID) {
                    this.C_UID = C_UID;
                }

                public void setCurrentPage(String currentPage) {
                    this.currentPage = currentPage;
                }

                public void setShowCount(String showCount) {
                    this.showCount = showCount;
                }
            }
        }
    }
}
