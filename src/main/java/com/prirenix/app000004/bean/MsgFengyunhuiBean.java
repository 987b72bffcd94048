/*
 * Holds a result envelope whose data part pairs a refresh time string with a page descriptor and a
 * list of item records. The page descriptor keeps integer counters and a nested parameter record
 * of strings and a check flag; each item record keeps string fields plus its own list of small
 * user entries. Every type is a plain holder: each getter returns the stored value or reference
 * unchanged, and nothing is checked or derived. Unset references read as null, ints as 0 and
 * booleans as false, so reading down the tree, as in getData().getPage().getPd(), needs a null
 * check at each level.
 */
package com.prirenix.app000004.bean;

import java.util.List;

public class MsgFengyunhuiBean {

    /**
     * Null until setData runs; getData then returns this same object, so changes made through it
     * show in this envelope.
     */
    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * Primitive, so it reads false rather than null when never set.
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
     * Static nested class; instances are built independently of an outer envelope and attached
     * through setData.
     */
    public static class DataBean {

        /**
         * Kept as a string exactly as set; no parsing or time handling happens here.
         */
        private String refreshTime;
        /**
         * Stored and returned by reference with no copy, so adding to the list obtained from
         * getList changes what this bean holds; it may also be null.
         */
        private List<ListBean> list;
        /**
         * Null until setPage runs; the integer counters inside are only reachable after it.
         */
        private PageBean page;

        public String getRefreshTime() {
            return refreshTime;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }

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

        /**
         * Counters are stored exactly as set and nothing derives one from another. With
         * totalResult 45 and showCount 10, the bean still holds whatever totalPage was given, or 0
         * if none was.
         */
        public static class PageBean {

            private boolean entityOrField;
            private int showCount;
            private int totalPage;
            private int totalResult;
            private int currentResult;
            private int currentPage;
            private PdBean pd;

            public boolean isEntityOrField() {
                return entityOrField;
            }

            public void setEntityOrField(boolean entityOrField) {
                this.entityOrField = entityOrField;
            }

            public int getShowCount() {
                return showCount;
            }

            public void setShowCount(int showCount) {
                this.showCount = showCount;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public int getTotalResult() {
                return totalResult;
            }

            public void setTotalResult(int totalResult) {
                this.totalResult = totalResult;
            }

            public int getCurrentResult() {
                return currentResult;
            }

            public void setCurrentResult(int currentResult) {
                this.currentResult = currentResult;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public PdBean getPd() {
                return pd;
            }

            public void setPd(PdBean pd) {
                this.pd = pd;
            }

            /**
             * Holds string parameters and a check flag alongside the page counters;
             * checkParamState reads false and every string reads null until set.
             */
            public static class PdBean {

                private boolean checkParamState;
                private String TOKEN;
                private String checkParamMsg;
                private String commonParamsKey1;
                private String commonParamsKey2;

                /**
                 * Stored independently of the C_TO_UID field in ListBean; nothing copies a value
                 * between them.
                 */
                private String C_TO_UID;
                private String momentsOrArticle;

                public String getMomentsOrArticle() {
                    return momentsOrArticle;
                }

                public void setMomentsOrArticle(String momentsOrArticle) {
                    this.momentsOrArticle = momentsOrArticle;
                }

                public String getC_TO_UID() {
                    return C_TO_UID;
                }

                /**
                 * The parameter differs in case from the field, so the bare assignment writes the
                 * field without needing this.
                 */
                public void setC_TO_UID(String c_TO_UID) {
                    C_TO_UID = c_TO_UID;
                }

                public String getCommonParamsKey1() {
                    return commonParamsKey1;
                }

                public void setCommonParamsKey1(String commonParamsKey1) {
                    this.commonParamsKey1 = commonParamsKey1;
                }

                public String getCommonParamsKey2() {
                    return commonParamsKey2;
                }

                public void setCommonParamsKey2(String commonParamsKey2) {
                    this.commonParamsKey2 = commonParamsKey2;
                }

                public boolean isCheckParamState() {
                    return checkParamState;
                }

                public void setCheckParamState(boolean checkParamState) {
                    this.checkParamState = checkParamState;
                }

                public String getTOKEN() {
                    return TOKEN;
                }

                public void setTOKEN(String TOKEN) {
                    this.TOKEN = TOKEN;
                }

                public String getCheckParamMsg() {
                    return checkParamMsg;
                }

                public void setCheckParamMsg(String checkParamMsg) {
                    this.checkParamMsg = checkParamMsg;
                }
            }
        }

        /**
         * Each item keeps every value, including the flag-like C_IS_DEL and layoutVisible, as a
         * string; any comparison or parsing is left to the caller.
         */
        public static class ListBean {

            private String C_IMG;
            private String C_NICKNAME;
            private String C_CID;
            private String C_FROM_UID;
            private String C_TO_UID;
            private String C_PID;
            private String C_IS_DEL;
            private String USERMESSAGE_ID;
            private String C_MODULE;
            private String T_CRT_TM;
            private String C_CONTENT;
            private String C_TYPE;
            private String C_STATE;
            private String C_TITLE_IMG;
            /**
             * The field name ends in a lowercase l and its accessors repeat it, so any code
             * matching by name must use C_AUTH_LEVEl exactly.
             */
            private String C_AUTH_LEVEl;
            private String article_url;
            private String layoutVisible;
            private String P_TYPE;

            public String getP_TYPE() {
                return P_TYPE;
            }

            /**
             * Same case-differing parameter pattern as setC_TO_UID in PdBean, so the unqualified
             * assignment reaches the field.
             */
            public void setP_TYPE(String p_TYPE) {
                P_TYPE = p_TYPE;
            }

            public String getArticle_url() {
                return article_url;
            }

            public void setArticle_url(String article_url) {
                this.article_url = article_url;
            }

            /**
             * Declared among the accessors rather than with the other fields; it still belongs to
             * each item and is null until setListAssess runs.
             */
            private List<ListAssessBean> listAssess;

            public String getLayoutVisible() {
                return layoutVisible;
            }

            public void setLayoutVisible(String layoutVisible) {
                this.layoutVisible = layoutVisible;
            }

            public List<ListAssessBean> getListAssess() {
                return listAssess;
            }

            public void setListAssess(List<ListAssessBean> listAssess) {
                this.listAssess = listAssess;
            }

            /**
             * Entries of an item's listAssess; each keeps a user id, an image string and a
             * nickname.
             */
            public static class ListAssessBean {
                private String C_UID;
                private String C_IMG;
                private String C_NICKNAME;

                public String getC_UID() {
                    return C_UID;
                }

                public void setC_UID(String c_UID) {
                    C_UID = c_UID;
                }

                // C_IMG and C_NICKNAME are exposed as the user's image and name
                public String getC_USER_IMG() {
                    return C_IMG;
                }

                /**
                 * Writes C_IMG, so code matching by accessor name sees C_USER_IMG while code
                 * matching by field name sees C_IMG. Both refer to the same value.
                 */
                public void setC_USER_IMG(String c_IMG) {
                    C_IMG = c_IMG;
                }

                public String getC_USER_NAME() {
                    return C_NICKNAME;
                }

                /**
                 * Writes C_NICKNAME; the accessor name and the field name differ in the same way
                 * as for the image.
                 */
                public void setC_USER_NAME(String c_NICKNAME) {
                    C_NICKNAME = c_NICKNAME;
                }
            }

            /**
             * Returns the item's own C_IMG, which is separate from the C_IMG of each
             * ListAssessBean entry.
             */
            public String getC_IMG() {
                return C_IMG;
            }

            /**
             * The parameter shadows the field, so this. is needed; a bare assignment would only
             * reassign the parameter.
             */
            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
            }

            public String getC_NICKNAME() {
                return C_NICKNAME;
            }

            public void setC_NICKNAME(String C_NICKNAME) {
                this.C_NICKNAME = C_NICKNAME;
            }

            public String getC_CID() {
                return C_CID;
            }

            public void setC_CID(String C_CID) {
                this.C_CID = C_CID;
            }

            public String getC_FROM_UID() {
                return C_FROM_UID;
            }

            public void setC_FROM_UID(String C_FROM_UID) {
                this.C_FROM_UID = C_FROM_UID;
            }

            public String getC_TO_UID() {
                return C_TO_UID;
            }

            public void setC_TO_UID(String C_TO_UID) {
                this.C_TO_UID = C_TO_UID;
            }

            public String getC_PID() {
                return C_PID;
            }

            public void setC_PID(String C_PID) {
                this.C_PID = C_PID;
            }

            public String getC_IS_DEL() {
                return C_IS_DEL;
            }

            public void setC_IS_DEL(String C_IS_DEL) {
                this.C_IS_DEL = C_IS_DEL;
            }

            public String getUSERMESSAGE_ID() {
                return USERMESSAGE_ID;
            }

            public void setUSERMESSAGE_ID(String USERMESSAGE_ID) {
                this.USERMESSAGE_ID = USERMESSAGE_ID;
            }

            public String getC_MODULE() {
                return C_MODULE;
            }

            public void setC_MODULE(String C_MODULE) {
                this.C_MODULE = C_MODULE;
            }

            public String getT_CRT_TM() {
                return T_CRT_TM;
            }

            public void setT_CRT_TM(String T_CRT_TM) {
                this.T_CRT_TM = T_CRT_TM;
            }

            public String getC_CONTENT() {
                return C_CONTENT;
            }

            public void setC_CONTENT(String C_CONTENT) {
                this.C_CONTENT = C_CONTENT;
            }

            public String getC_TYPE() {
                return C_TYPE;
            }

            public void setC_TYPE(String C_TYPE) {
                this.C_TYPE = C_TYPE;
            }

            public String getC_STATE() {
                return C_STATE;
            }

            public void setC_STATE(String C_STATE) {
                this.C_STATE = C_STATE;
            }

            public String getC_TITLE_IMG() {
                return C_TITLE_IMG;
            }

            public void setC_TITLE_IMG(String C_TITLE_IMG) {
                this.C_TITLE_IMG = C_TITLE_IMG;
            }

            public String getC_AUTH_LEVEl() {
                return C_AUTH_LEVEl;
            }

            public void setC_AUTH_LEVEl(String C_AUTH_LEVEl) {
                this.C_AUTH_LEVEl = C_AUTH_LEVEl;
            }
        }
    }
}
