/*
 * Holds a result envelope whose data part carries a refresh time string, a page descriptor and a
 * list of item records, each item with its own list of small user entries. The page descriptor
 * stores integer counters plus a nested parameter record. That record keeps its own currentPage
 * and showCount as strings beside the integer ones. Every type is a plain holder: getters hand
 * back stored values or references unchanged, and nothing is validated or derived. Unset
 * references read as null, ints as 0 and booleans as false, so callers walking getData().getList()
 * must check each step for null.
 */
package com.prirenix.app000004.bean;

import java.util.List;

public class MsgFriendCircleBean {

    /**
     * Null until setData runs; the returned object is the stored one, not a copy.
     */
    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * Primitive boolean, so an envelope that was never filled reports false.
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
     * Static nested class, created on its own and attached through setData.
     */
    public static class DataBean {

        private String refreshTime;
        private PageBean page;
        /**
         * The list reference is kept as given; an empty list and a null list are both possible and
         * are not told apart here.
         */
        private List<ListBean> list;

        public String getRefreshTime() {
            return refreshTime;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Setting currentPage and showCount does not change currentResult or totalPage. Each
         * counter returns only what its own setter stored, or 0 if it was never set.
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
             * Holds string parameters and a check flag. Its currentPage and showCount are strings,
             * separate from PageBean's int fields of the same names.
             */
            public static class PdBean {

                private boolean checkParamState;
                private String TOKEN;
                private String checkParamMsg;

                private String C_TO_UID;
                private String momentsOrArticle;
                /**
                 * Nothing keeps this in step with PageBean's currentPage: setting the int to 2
                 * leaves this string null or at its earlier value. A caller converting it with
                 * Integer.parseInt gets NumberFormatException on non-numeric text.
                 */
                private String currentPage;
                private String showCount;

                public String getCurrentPage() {
                    return currentPage;
                }

                public void setCurrentPage(String currentPage) {
                    this.currentPage = currentPage;
                }

                public String getShowCount() {
                    return showCount;
                }

                public void setShowCount(String showCount) {
                    this.showCount = showCount;
                }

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
                 * Parameter and field differ only in case, so the unqualified assignment reaches
                 * the field.
                 */
                public void setC_TO_UID(String c_TO_UID) {
                    C_TO_UID = c_TO_UID;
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
         * Every item value is a string, including flags such as C_IS_DEL and layoutVisible and the
         * time T_CRT_TM; interpretation is left to the caller.
         */
        public static class ListBean {

            private String C_AUTH_LEVEl;
            private String T_CRT_TM;
            private String C_CONTENT;
            private String C_TYPE;
            private String C_STATE;
            private String C_IMG;
            private String C_TITLE_IMG;
            private String C_MODULE;
            private String C_FROM_UID;
            private String layoutVisible;
            private String USERMESSAGE_ID;
            private String C_NICKNAME;
            private String C_IS_DEL;
            private String C_CID;
            private String C_PID;
            private String C_TO_UID;
            /**
             * Kept alongside C_FROM_UID and C_TO_UID; like them it is null until set.
             */
            private String C_REPLY_UID;
            /**
             * A plain string; no URL form is checked when it is stored.
             */
            private String momentsDetailUrl;

            /**
             * Null until setListAssess runs; the getter returns this same list, so edits through
             * it change the item.
             */
            private List<ListAssessBean> listAssess;

            public List<ListAssessBean> getListAssess() {
                return listAssess;
            }

            public void setListAssess(List<ListAssessBean> listAssess) {
                this.listAssess = listAssess;
            }

            /**
             * Entries of an item's listAssess, each keeping a user id, an image string and a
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
                 * Stores into C_IMG, so accessor-based access uses the name C_USER_IMG while
                 * field-based access uses C_IMG for the same value.
                 */
                public void setC_USER_IMG(String c_IMG) {
                    C_IMG = c_IMG;
                }

                public String getC_USER_NAME() {
                    return C_NICKNAME;
                }

                /**
                 * Stores into C_NICKNAME; the accessor and field names differ here just as they do
                 * for the image.
                 */
                public void setC_USER_NAME(String c_NICKNAME) {
                    C_NICKNAME = c_NICKNAME;
                }
            }

            /**
             * The field and its accessors keep the lowercase final l, so name-based matching must
             * use C_AUTH_LEVEl exactly.
             */
            public String getC_AUTH_LEVEl() {
                return C_AUTH_LEVEl;
            }

            public void setC_AUTH_LEVEl(String C_AUTH_LEVEl) {
                this.C_AUTH_LEVEl = C_AUTH_LEVEl;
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

            /**
             * This is the item's own image field, separate from the C_IMG inside each listAssess
             * entry.
             */
            public String getC_IMG() {
                return C_IMG;
            }

            /**
             * The parameter shadows the field, so this. is required; without it the assignment
             * would change only the parameter.
             */
            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
            }

            public String getC_TITLE_IMG() {
                return C_TITLE_IMG;
            }

            public void setC_TITLE_IMG(String C_TITLE_IMG) {
                this.C_TITLE_IMG = C_TITLE_IMG;
            }

            public String getC_MODULE() {
                return C_MODULE;
            }

            public void setC_MODULE(String C_MODULE) {
                this.C_MODULE = C_MODULE;
            }

            public String getC_FROM_UID() {
                return C_FROM_UID;
            }

            public void setC_FROM_UID(String C_FROM_UID) {
                this.C_FROM_UID = C_FROM_UID;
            }

            public String getLayoutVisible() {
                return layoutVisible;
            }

            public void setLayoutVisible(String layoutVisible) {
                this.layoutVisible = layoutVisible;
            }

            public String getUSERMESSAGE_ID() {
                return USERMESSAGE_ID;
            }

            public void setUSERMESSAGE_ID(String USERMESSAGE_ID) {
                this.USERMESSAGE_ID = USERMESSAGE_ID;
            }

            public String getC_NICKNAME() {
                return C_NICKNAME;
            }

            public void setC_NICKNAME(String C_NICKNAME) {
                this.C_NICKNAME = C_NICKNAME;
            }

            public String getC_IS_DEL() {
                return C_IS_DEL;
            }

            public void setC_IS_DEL(String C_IS_DEL) {
                this.C_IS_DEL = C_IS_DEL;
            }

            public String getC_CID() {
                return C_CID;
            }

            public void setC_CID(String C_CID) {
                this.C_CID = C_CID;
            }

            public String getC_PID() {
                return C_PID;
            }

            public void setC_PID(String C_PID) {
                this.C_PID = C_PID;
            }

            public String getC_TO_UID() {
                return C_TO_UID;
            }

            public void setC_TO_UID(String C_TO_UID) {
                this.C_TO_UID = C_TO_UID;
            }

            public String getC_REPLY_UID() {
                return C_REPLY_UID;
            }

            public void setC_REPLY_UID(String C_REPLY_UID) {
                this.C_REPLY_UID = C_REPLY_UID;
            }

            public String getMomentsDetailUrl() {
                return momentsDetailUrl;
            }

            public void setMomentsDetailUrl(String momentsDetailUrl) {
                this.momentsDetailUrl = momentsDetailUrl;
            }
        }
    }
}
