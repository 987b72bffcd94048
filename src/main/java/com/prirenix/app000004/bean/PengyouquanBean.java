/*
 * Holds a nested tree of plain mutable objects: a top level with a code, a message and a boolean
 * state wraps one DataBean, which holds a PageBean, a TopicBean and a list of ListBean entries.
 * Each entry may carry an ARTICLEBean, a FORWARDMOMENTSBean and lists of COMMENTLISTBean,
 * LIKELISTBean and PICTURELISTBean items. Every method here only stores or returns a field, so
 * nothing is validated, copied or derived. Unset parts read as null references, zero ints or false
 * booleans. All inner classes are static, so each can be built on its own and attached with its
 * parent's setter in any order.
 */
package com.prirenix.app000004.bean;

import java.util.List;

public class PengyouquanBean {

    /**
     * Null until setData is called; callers walking down to getList or getPage must check each
     * level, because no default object is created.
     */
    private DataBean data;
    /**
     * Kept as a String and never parsed or compared here, so any meaning of its value lies with
     * the code that reads it.
     */
    private String resultCode;
    private String resultMsg;
    /**
     * A primitive, so an instance whose setter was never called reports false rather than null.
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
     * A static nested class, so it can be created with new PengyouquanBean.DataBean() without an
     * outer instance; it keeps no link back to the object that holds it.
     */
    public static class DataBean {

        private PageBean page;
        private String refreshTime;
        private TopicBean topicBean;
        /**
         * Each of these four fields is independent; nothing ties the size of list to the counts
         * held in page.
         */
        private List<ListBean> list;

        public PageBean getPage() {
            return page;
        }

        public String getRefreshTime() {
            return refreshTime;
        }

        public TopicBean getTopicBean() {
            return topicBean;
        }

        /**
         * Returns the stored reference itself, so adding or removing items through the result
         * changes this bean's state. It is null, not an empty list, until setList runs.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }

        public void setTopicBean(TopicBean topicBean) {
            this.topicBean = topicBean;
        }

        /**
         * Stores the caller's list without copying, so the caller and this bean share one list
         * from then on.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Paging values are ints here, while PdBean below keeps its currentPage and showCount as
         * Strings; moving a value between the two levels needs an explicit conversion.
         */
        public static class PageBean {

            private int currentPage;
            /**
             * Nothing here keeps currentResult, showCount, totalPage and totalResult consistent
             * with each other; each holds whatever was set, 0 by default.
             */
            private int currentResult;
            private boolean entityOrField;
            /**
             * Null unless setPd is called, even when the int fields above are set.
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

            /**
             * Holds twelve fields, ten of them Strings and one a boolean, with no accessor logic.
             * Field and accessor names keep their upper-case and underscore spelling exactly, as
             * in getARTICLE_ID and getC_GID.
             */
            public static class PdBean {

                private String ARTICLE_ID;
                private String C_GID;
                private String SORTFIELD;
                private String SORTKEY;
                private String TOKEN;
                private String USER_ID;
                private String checkParamMsg;
                /**
                 * Primitive, so it reads false when unset, while checkParamMsg reads null.
                 */
                private boolean checkParamState;
                private String commonParamsKey1;
                private String commonParamsKey2;
                /**
                 * A String, unlike the int currentPage in PageBean; a value such as "2" stays text
                 * and is never checked to be numeric.
                 */
                private String currentPage;
                /**
                 * Also a String; the int showCount in the enclosing PageBean is a separate field
                 * and is not synced with this one.
                 */
                private String showCount;

                public String getARTICLE_ID() {
                    return ARTICLE_ID;
                }

                public String getC_GID() {
                    return C_GID;
                }

                public String getSORTFIELD() {
                    return SORTFIELD;
                }

                public String getSORTKEY() {
                    return SORTKEY;
                }

                public String getTOKEN() {
                    return TOKEN;
                }

                public String getUSER_ID() {
                    return USER_ID;
                }

                public String getCheckParamMsg() {
                    return checkParamMsg;
                }

                public boolean isCheckParamState() {
                    return checkParamState;
                }

                public String getCommonParamsKey1() {
                    return commonParamsKey1;
                }

                public String getCommonParamsKey2() {
                    return commonParamsKey2;
                }

                public String getCurrentPage() {
                    return currentPage;
                }

                public String getShowCount() {
                    return showCount;
                }

                public void setARTICLE_ID(String ARTICLE_ID) {
                    this.ARTICLE_ID = ARTICLE_ID;
                }

                public void setC_GID(String C_GID) {
                    this.C_GID = C_GID;
                }

                public void setSORTFIELD(String SORTFIELD) {
                    this.SORTFIELD = SORTFIELD;
                }

                public void setSORTKEY(String SORTKEY) {
                    this.SORTKEY = SORTKEY;
                }

                public void setTOKEN(String TOKEN) {
                    this.TOKEN = TOKEN;
                }

                public void setUSER_ID(String USER_ID) {
                    this.USER_ID = USER_ID;
                }

                public void setCheckParamMsg(String checkParamMsg) {
                    this.checkParamMsg = checkParamMsg;
                }

                public void setCheckParamState(boolean checkParamState) {
                    this.checkParamState = checkParamState;
                }

                public void setCommonParamsKey1(String commonParamsKey1) {
                    this.commonParamsKey1 = commonParamsKey1;
                }

                public void setCommonParamsKey2(String commonParamsKey2) {
                    this.commonParamsKey2 = commonParamsKey2;
                }

                public void setCurrentPage(String currentPage) {
                    this.currentPage = currentPage;
                }

                public void setShowCount(String showCount) {
                    this.showCount = showCount;
                }
            }
        }

        /**
         * Mixes String fields, two int counters and a list; only the ints get a non-null default,
         * which is 0.
         */
        public static class TopicBean {

            private String C_IMG;
            private String C_INTRODUCE;
            private String C_IS_RECOMMEND;
            private String C_MIDS;
            private String C_NAME;
            /**
             * An int, so a missing value cannot be told apart from a real 0 by reading this field.
             */
            private int MOMENTS_NUM;
            private String TOPIC_ID;
            /**
             * Kept as a String; no date parsing happens in this class, so formatting or comparing
             * it is left to callers.
             */
            private String T_CRT_TM;
            private int WATCH_NUM;
            /**
             * Null until setWatchList is called; the getter hands back the same list object, so
             * edits through it change this bean.
             */
            private List<WatchListBean> watchList;

            public String getC_IMG() {
                return C_IMG;
            }

            public String getC_INTRODUCE() {
                return C_INTRODUCE;
            }

            public String getC_IS_RECOMMEND() {
                return C_IS_RECOMMEND;
            }

            public String getC_MIDS() {
                return C_MIDS;
            }

            public String getC_NAME() {
                return C_NAME;
            }

            public int getMOMENTS_NUM() {
                return MOMENTS_NUM;
            }

            public String getTOPIC_ID() {
                return TOPIC_ID;
            }

            public String getT_CRT_TM() {
                return T_CRT_TM;
            }

            public int getWATCH_NUM() {
                return WATCH_NUM;
            }

            public List<WatchListBean> getWatchList() {
                return watchList;
            }

            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
            }

            public void setC_INTRODUCE(String C_INTRODUCE) {
                this.C_INTRODUCE = C_INTRODUCE;
            }

            public void setC_IS_RECOMMEND(String C_IS_RECOMMEND) {
                this.C_IS_RECOMMEND = C_IS_RECOMMEND;
            }

            public void setC_MIDS(String C_MIDS) {
                this.C_MIDS = C_MIDS;
            }

            public void setC_NAME(String C_NAME) {
                this.C_NAME = C_NAME;
            }

            public void setMOMENTS_NUM(int MOMENTS_NUM) {
                this.MOMENTS_NUM = MOMENTS_NUM;
            }

            public void setTOPIC_ID(String TOPIC_ID) {
                this.TOPIC_ID = TOPIC_ID;
            }

            public void setT_CRT_TM(String T_CRT_TM) {
                this.T_CRT_TM = T_CRT_TM;
            }

            public void setWATCH_NUM(int WATCH_NUM) {
                this.WATCH_NUM = WATCH_NUM;
            }

            public void setWatchList(List<WatchListBean> watchList) {
                this.watchList = watchList;
            }

            /**
             * Four String fields with plain accessors; it shares field names such as C_IMG and
             * T_CRT_TM with TopicBean, but they are separate fields in separate classes.
             */
            public static class WatchListBean {

                private String C_IMG;
                private String C_NICKNAME;
                private String C_UID;
                private String T_CRT_TM;

                public String getC_IMG() {
                    return C_IMG;
                }

                public String getC_NICKNAME() {
                    return C_NICKNAME;
                }

                public String getC_UID() {
                    return C_UID;
                }

                public String getT_CRT_TM() {
                    return T_CRT_TM;
                }

                public void setC_IMG(String C_IMG) {
                    this.C_IMG = C_IMG;
                }

                public void setC_NICKNAME(String C_NICKNAME) {
                    this.C_NICKNAME = C_NICKNAME;
                }

                public void setC_UID(String C_UID) {
                    this.C_UID = C_UID;
                }

                public void setT_CRT_TM(String T_CRT_TM) {
                    this.T_CRT_TM = T_CRT_TM;
                }
            }
        }

        /**
         * The largest bean here: String and int fields for one entry, plus optional nested objects
         * and three lists. Setters for ARTICLE, ASSESS and the three list fields assign without
         * this because their parameters have different names, while the rest need this because
         * each parameter shares its field's name.
         */
        public static class ListBean {

            private String C_AID;
            private String C_AUTH_LEVEL;
            private String C_CONTENT;
            /**
             * The same name as the C_GID field in PdBean and FORWARDMOMENTSBean, but each class
             * holds its own value and nothing keeps them equal.
             */
            private String C_GID;
            private String C_IMG;
            /**
             * Coordinates are kept as Strings; nothing here converts them to numbers, so a value
             * that is not numeric is stored as given.
             */
            private String C_LATITUDE;
            private String C_LONGITUDE;
            private String C_MID;
            private String C_NICKNAME;
            private String C_PLACE_NAME;
            private String C_TOP;
            private String C_TOPIC;
            private String C_UID;
            private String FAVORITE;
            /**
             * Null when not set; the shown getters never create one, so callers must check before
             * reading its fields.
             */
            private FORWARDMOMENTSBean FORWARDMOMENTS;
            private String MOMENTS_ID;
            private String MOMENTS_URL;
            /**
             * These three counters are primitives, default 0, with no check against negative
             * values or against the sizes of the lists below.
             */
            private int N_CAI_NUM;
            private int N_COMMENT_NUM;
            private int N_ZAN_NUM;
            private String T_CRT_TM;
            private int commentFoldType;
            /**
             * A per-entry int, separate from the int currentPage in PageBean and the String one in
             * PdBean; setting one does not change the others.
             */
            private int currentPage;
            private int foldType;
            /**
             * Field and getter keep the upper-case name, while the setter's parameter is aRTICLE.
             */
            private ARTICLEBean ARTICLE;
            private String ASSESS;
            /**
             * Each of the three lists is stored and returned as the same reference, with no copy
             * and no empty default, so getCOMMENTLIST can return null.
             */
            private List<COMMENTLISTBean> COMMENTLIST;
            private List<LIKELISTBean> LIKELIST;
            private List<PICTURELISTBean> PICTURELIST;

            public String getC_AID() {
                return C_AID;
            }

            public String getC_AUTH_LEVEL() {
                return C_AUTH_LEVEL;
            }

            public String getC_CONTENT() {
                return C_CONTENT;
            }

            public String getC_GID() {
                return C_GID;
            }

            public String getC_IMG() {
                return C_IMG;
            }

            public String getC_LATITUDE() {
                return C_LATITUDE;
            }

            public String getC_LONGITUDE() {
                return C_LONGITUDE;
            }

            public String getC_MID() {
                return C_MID;
            }

            public String getC_NICKNAME() {
                return C_NICKNAME;
            }

            public String getC_PLACE_NAME() {
                return C_PLACE_NAME;
            }

            public String getC_TOP() {
                return C_TOP;
            }

            public String getC_TOPIC() {
                return C_TOPIC;
            }

            public String getC_UID() {
                return C_UID;
            }

            public String getFAVORITE() {
                return FAVORITE;
            }

            public FORWARDMOMENTSBean getFORWARDMOMENTS() {
                return FORWARDMOMENTS;
            }

            public String getMOMENTS_ID() {
                return MOMENTS_ID;
            }

            public String getMOMENTS_URL() {
                return MOMENTS_URL;
            }

            public int getN_CAI_NUM() {
                return N_CAI_NUM;
            }

            public int getN_COMMENT_NUM() {
                return N_COMMENT_NUM;
            }

            public int getN_ZAN_NUM() {
                return N_ZAN_NUM;
            }

            public String getT_CRT_TM() {
                return T_CRT_TM;
            }

            public int getCommentFoldType() {
                return commentFoldType;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public int getFoldType() {
                return foldType;
            }

            public ARTICLEBean getARTICLE() {
                return ARTICLE;
            }

            /**
             * The parameter name differs from the field, so the plain assignment writes the field;
             * if the parameter were renamed to ARTICLE it would shadow the field and the line
             * would only assign to itself.
             */
            public void setARTICLE(ARTICLEBean aRTICLE) {
                ARTICLE = aRTICLE;
            }

            public String getASSESS() {
                return ASSESS;
            }

            public void setASSESS(String aSSESS) {
                ASSESS = aSSESS;
            }

            public List<COMMENTLISTBean> getCOMMENTLIST() {
                return COMMENTLIST;
            }

            public void setCOMMENTLIST(List<COMMENTLISTBean> cOMMENTLIST) {
                COMMENTLIST = cOMMENTLIST;
            }

            public List<LIKELISTBean> getLIKELIST() {
                return LIKELIST;
            }

            public void setLIKELIST(List<LIKELISTBean> lIKELIST) {
                LIKELIST = lIKELIST;
            }

            public List<PICTURELISTBean> getPICTURELIST() {
                return PICTURELIST;
            }

            public void setPICTURELIST(List<PICTURELISTBean> pICTURELIST) {
                PICTURELIST = pICTURELIST;
            }

            /**
             * this is needed because the parameter has the same name as the field; without it the
             * value would be assigned to the parameter and the field would stay null.
             */
            public void setC_AID(String C_AID) {
                this.C_AID = C_AID;
            }

            public void setC_AUTH_LEVEL(String C_AUTH_LEVEL) {
                this.C_AUTH_LEVEL = C_AUTH_LEVEL;
            }

            public void setC_CONTENT(String C_CONTENT) {
                this.C_CONTENT = C_CONTENT;
            }

            public void setC_GID(String C_GID) {
                this.C_GID = C_GID;
            }

            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
            }

            public void setC_LATITUDE(String C_LATITUDE) {
                this.C_LATITUDE = C_LATITUDE;
            }

            public void setC_LONGITUDE(String C_LONGITUDE) {
                this.C_LONGITUDE = C_LONGITUDE;
            }

            public void setC_MID(String C_MID) {
                this.C_MID = C_MID;
            }

            public void setC_NICKNAME(String C_NICKNAME) {
                this.C_NICKNAME = C_NICKNAME;
            }

            public void setC_PLACE_NAME(String C_PLACE_NAME) {
                this.C_PLACE_NAME = C_PLACE_NAME;
            }

            public void setC_TOP(String C_TOP) {
                this.C_TOP = C_TOP;
            }

            public void setC_TOPIC(String C_TOPIC) {
                this.C_TOPIC = C_TOPIC;
            }

            public void setC_UID(String C_UID) {
                this.C_UID = C_UID;
            }

            public void setFAVORITE(String FAVORITE) {
                this.FAVORITE = FAVORITE;
            }

            public void setFORWARDMOMENTS(FORWARDMOMENTSBean FORWARDMOMENTS) {
                this.FORWARDMOMENTS = FORWARDMOMENTS;
            }

            public void setMOMENTS_ID(String MOMENTS_ID) {
                this.MOMENTS_ID = MOMENTS_ID;
            }

            public void setMOMENTS_URL(String MOMENTS_URL) {
                this.MOMENTS_URL = MOMENTS_URL;
            }

            public void setN_CAI_NUM(int N_CAI_NUM) {
                this.N_CAI_NUM = N_CAI_NUM;
            }

            public void setN_COMMENT_NUM(int N_COMMENT_NUM) {
                this.N_COMMENT_NUM = N_COMMENT_NUM;
            }

            public void setN_ZAN_NUM(int N_ZAN_NUM) {
                this.N_ZAN_NUM = N_ZAN_NUM;
            }

            public void setT_CRT_TM(String T_CRT_TM) {
                this.T_CRT_TM = T_CRT_TM;
            }

            public void setCommentFoldType(int commentFoldType) {
                this.commentFoldType = commentFoldType;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public void setFoldType(int foldType) {
                this.foldType = foldType;
            }


            /**
             * Nine String fields. article_url is the one lower-case field, and its accessors are
             * spelled getArticle_url and setArticle_url, unlike the upper-case style of the rest.
             */
            public static class ARTICLEBean {
                private String ARTICLE_ID;
                private String C_IMG;
                private String C_INTRODUCE;
                private String C_NICKNAME;
                private String C_TITLE;
                private String C_TITLE_IMG;
                /**
                 * A String rather than a boolean, so any flag value it carries is text and is not
                 * interpreted here.
                 */
                private String EXIST_TITLE_IMG;
                private String T_RELEASE_TM;
                private String article_url;

                public String getARTICLE_ID() {
                    return ARTICLE_ID;
                }

                public String getC_IMG() {
                    return C_IMG;
                }

                public String getC_INTRODUCE() {
                    return C_INTRODUCE;
                }

                public String getC_NICKNAME() {
                    return C_NICKNAME;
                }

                public String getC_TITLE() {
                    return C_TITLE;
                }

                public String getC_TITLE_IMG() {
                    return C_TITLE_IMG;
                }

                public String getEXIST_TITLE_IMG() {
                    return EXIST_TITLE_IMG;
                }

                public String getT_RELEASE_TM() {
                    return T_RELEASE_TM;
                }

                public void setARTICLE_ID(String ARTICLE_ID) {
                    this.ARTICLE_ID = ARTICLE_ID;
                }

                public void setC_IMG(String C_IMG) {
                    this.C_IMG = C_IMG;
                }

                public void setC_INTRODUCE(String C_INTRODUCE) {
                    this.C_INTRODUCE = C_INTRODUCE;
                }

                public void setC_NICKNAME(String C_NICKNAME) {
                    this.C_NICKNAME = C_NICKNAME;
                }

                public void setC_TITLE(String C_TITLE) {
                    this.C_TITLE = C_TITLE;
                }

                public void setC_TITLE_IMG(String C_TITLE_IMG) {
                    this.C_TITLE_IMG = C_TITLE_IMG;
                }

                public void setEXIST_TITLE_IMG(String EXIST_TITLE_IMG) {
                    this.EXIST_TITLE_IMG = EXIST_TITLE_IMG;
                }

                public void setT_RELEASE_TM(String T_RELEASE_TM) {
                    this.T_RELEASE_TM = T_RELEASE_TM;
                }

                /**
                 * These accessors follow the other setters instead of sitting with the other
                 * getters; their order has no effect on behavior.
                 */
                public String getArticle_url() {
                    return article_url;
                }

                public void setArticle_url(String article_url) {
                    this.article_url = article_url;
                }
            }

            /**
             * Holds a subset of the field names also found in ListBean, such as C_AID, C_CONTENT
             * and MOMENTS_ID, as independent copies with no link to any ListBean instance.
             */
            public static class FORWARDMOMENTSBean {

                private String C_AID;
                private String C_CONTENT;
                private String C_GID;
                private String C_NICKNAME;
                private String C_UID;
                /**
                 * The only boolean in this class, false by default; the other fields default to
                 * null.
                 */
                private boolean ISEXIST;
                private String MOMENTS_ID;

                public String getC_AID() {
                    return C_AID;
                }

                public String getC_CONTENT() {
                    return C_CONTENT;
                }

                public String getC_GID() {
                    return C_GID;
                }

                public String getC_NICKNAME() {
                    return C_NICKNAME;
                }

                public String getC_UID() {
                    return C_UID;
                }

                /**
                 * The getter uses the is prefix plus the field name, giving isISEXIST.
                 */
                public boolean isISEXIST() {
                    return ISEXIST;
                }

                public String getMOMENTS_ID() {
                    return MOMENTS_ID;
                }

                public void setC_AID(String C_AID) {
                    this.C_AID = C_AID;
                }

                public void setC_CONTENT(String C_CONTENT) {
                    this.C_CONTENT = C_CONTENT;
                }

                public void setC_GID(String C_GID) {
                    this.C_GID = C_GID;
                }

                public void setC_NICKNAME(String C_NICKNAME) {
                    this.C_NICKNAME = C_NICKNAME;
                }

                public void setC_UID(String C_UID) {
                    this.C_UID = C_UID;
                }

                public void setISEXIST(boolean ISEXIST) {
                    this.ISEXIST = ISEXIST;
                }

                public void setMOMENTS_ID(String MOMENTS_ID) {
                    this.MOMENTS_ID = MOMENTS_ID;
                }
            }

            /**
             * Eight String fields with plain accessors. Names with an R_ prefix sit next to their
             * counterparts without it, such as R_NICKNAME and NICKNAME, and nothing here ties the
             * two sets together.
             */
            public static class COMMENTLISTBean {

                private String AUTHLEVEL;
                private String C_CONTENT;
                private String C_REPLY_UID;
                private String C_UID;
                private String MOMENTSCOMMENT_ID;
                private String NICKNAME;
                private String R_AUTHLEVEL;
                private String R_NICKNAME;

                public String getAUTHLEVEL() {
                    return AUTHLEVEL;
                }

                public String getC_CONTENT() {
                    return C_CONTENT;
                }

                public String getC_REPLY_UID() {
                    return C_REPLY_UID;
                }

                public String getC_UID() {
                    return C_UID;
                }

                public String getMOMENTSCOMMENT_ID() {
                    return MOMENTSCOMMENT_ID;
                }

                public String getNICKNAME() {
                    return NICKNAME;
                }

                public String getR_AUTHLEVEL() {
                    return R_AUTHLEVEL;
                }

                public String getR_NICKNAME() {
                    return R_NICKNAME;
                }

                public void setAUTHLEVEL(String AUTHLEVEL) {
                    this.AUTHLEVEL = AUTHLEVEL;
                }

                public void setC_CONTENT(String C_CONTENT) {
                    this.C_CONTENT = C_CONTENT;
                }

                public void setC_REPLY_UID(String C_REPLY_UID) {
                    this.C_REPLY_UID = C_REPLY_UID;
                }

                public void setC_UID(String C_UID) {
                    this.C_UID = C_UID;
                }

                public void setMOMENTSCOMMENT_ID(String MOMENTSCOMMENT_ID) {
                    this.MOMENTSCOMMENT_ID = MOMENTSCOMMENT_ID;
                }

                public void setNICKNAME(String NICKNAME) {
                    this.NICKNAME = NICKNAME;
                }

                public void setR_AUTHLEVEL(String R_AUTHLEVEL) {
                    this.R_AUTHLEVEL = R_AUTHLEVEL;
                }

                public void setR_NICKNAME(String R_NICKNAME) {
                    this.R_NICKNAME = R_NICKNAME;
                }
            }

            /**
             * Four String fields with plain accessors and no logic; instances live in a ListBean's
             * LIKELIST.
             */
            public static class LIKELISTBean {

                private String C_UID;
                private String C_USER_IMG;
                private String C_USER_NAME;
                private String MOMENTSASSESS_ID;

                public String getC_UID() {
                    return C_UID;
                }

                public String getC_USER_IMG() {
                    return C_USER_IMG;
                }

                public String getC_USER_NAME() {
                    return C_USER_NAME;
                }

                public String getMOMENTSASSESS_ID() {
                    return MOMENTSASSESS_ID;
                }

                public void setC_UID(String C_UID) {
                    this.C_UID = C_UID;
                }

                public void setC_USER_IMG(String C_USER_IMG) {
                    this.C_USER_IMG = C_USER_IMG;
                }

                public void setC_USER_NAME(String C_USER_NAME) {
                    this.C_USER_NAME = C_USER_NAME;
                }

                public void setMOMENTSASSESS_ID(String MOMENTSASSESS_ID) {
                    this.MOMENTSASSESS_ID = MOMENTSASSESS_ID;
                }
            }

            /**
             * Four String fields; PATH and PATH_SMALL are separate values, and neither is derived
             * from the other here.
             */
            public static class PICTURELISTBean {

                private String C_EXT;
                private String MOMENTSPICTURE_ID;
                private String PATH;
                private String PATH_SMALL;

                public String getC_EXT() {
                    return C_EXT;
                }

                public String getMOMENTSPICTURE_ID() {
                    return MOMENTSPICTURE_ID;
                }

                public String getPATH() {
                    return PATH;
                }

                public String getPATH_SMALL() {
                    return PATH_SMALL;
                }

                public void setC_EXT(String C_EXT) {
                    this.C_EXT = C_EXT;
                }

                public void setMOMENTSPICTURE_ID(String MOMENTSPICTURE_ID) {
                    this.MOMENTSPICTURE_ID = MOMENTSPICTURE_ID;
                }

                public void setPATH(String PATH) {
                    this.PATH = PATH;
                }

                public void setPATH_SMALL(String PATH_SMALL) {
                    this.PATH_SMALL = PATH_SMALL;
                }
            }
        }
    }
}
