/*
 * Holds a mutable tree of plain value objects with no logic: an outer result carrying a code, a
 * message and a boolean state, and a DataBean below it with paging figures, a PdBean of string
 * parameters and id lists, a TopicBean with its watch list, and a list of ListBean entries that
 * nest article, forwarded-entry, picture and like records. Nothing is computed or checked; each
 * getter returns the exact reference or value last given to its setter, and every field starts at
 * the Java default of null, 0 or false until set. Readers walk downward from getData(), so each
 * step can meet null if that setter was never called.
 */
package com.prirenix.app000004.bean;

import java.util.List;

/**
 * Top-level result object; a freshly constructed instance has null data, null code and message,
 * and resultState false, so a caller must not treat false as a reported failure unless
 * setResultState was actually called.
 */
public class ExcitingTopicDetailBean {

    /**
     * Sole link to the payload; getData().getList() on an instance whose data was never set throws
     * NullPointerException, so callers must null-check each level before descending.
     */
    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * Primitive boolean, so an absent value cannot be told apart from an explicit false; switching
     * to Boolean would make absence visible as null.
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

    /**
     * Boolean properties here use the "is" prefix, as the JavaBeans convention does for primitive
     * boolean, while the String and object properties use "get"; any code that finds properties by
     * method name depends on that pairing.
     */
    public boolean isResultState() {
        return resultState;
    }

    /**
     * Stores the given reference without copying, so later changes to that DataBean through any
     * other reference are seen here too; passing null simply clears the payload.
     */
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
     * Payload container, static so it can be created without an outer result instance; its fields
     * are independent of each other and nothing keeps page, pd, topic and list consistent.
     */
    public static class DataBean {

        /**
         * Paging figures for the entries in list; they are stored separately and are not derived
         * from list.size(), so the two can disagree.
         */
        private PageBean page;
        /**
         * Typed as DataBean.PdBean, the PdBean declared directly inside DataBean, which is a
         * different class from the PdBean nested in PageBean even though the simple names match.
         */
        private PdBean pd;
        private TopicBean topic;
        /**
         * Kept as a raw String; no parsing or format check happens here, so any comparison or date
         * handling belongs to the caller.
         */
        private String refreshTime;
        /**
         * Entries of the payload in whatever order the setter received them; null and empty are
         * both possible and mean different things to a caller that only checks size().
         */
        private List<ListBean> list;

        public PageBean getPage() {
            return page;
        }

        public PdBean getPd() {
            return pd;
        }

        public TopicBean getTopic() {
            return topic;
        }

        public String getRefreshTime() {
            return refreshTime;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through the result
         * changes this bean's contents for every other holder of it.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public void setPd(PdBean pd) {
            this.pd = pd;
        }

        public void setTopic(TopicBean topic) {
            this.topic = topic;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }

        /**
         * Keeps the caller's list object; if the caller later modifies that list, this bean sees
         * the change, and a shared list links two DataBean instances.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Paging counters held as primitive ints, each defaulting to 0; nothing here enforces
         * currentPage within totalPage or any relation between totalResult and showCount, for
         * example totalResult 25 with showCount 10 does not set totalPage to 3.
         */
        public static class PageBean {

            private int showCount;
            /**
             * Inside PageBean the simple name PdBean resolves to PageBean.PdBean, because a member
             * type of the nearest enclosing class shadows DataBean.PdBean; moving or renaming
             * either nested class silently changes which type this field has.
             */
            private PdBean pd;
            private int totalPage;
            private int totalResult;
            private int currentPage;
            private int currentResult;
            /**
             * Plain boolean flag stored and returned as is; its getter follows the same "is"
             * naming as the other primitive booleans.
             */
            private boolean entityOrField;

            public int getShowCount() {
                return showCount;
            }

            public PdBean getPd() {
                return pd;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public int getTotalResult() {
                return totalResult;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public int getCurrentResult() {
                return currentResult;
            }

            public boolean isEntityOrField() {
                return entityOrField;
            }

            public void setShowCount(int showCount) {
                this.showCount = showCount;
            }

            public void setPd(PdBean pd) {
                this.pd = pd;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public void setTotalResult(int totalResult) {
                this.totalResult = totalResult;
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

            /**
             * Parameter holder nested in PageBean, distinct from DataBean.PdBean; every field
             * except checkParamState is a String, so numeric-looking values are not converted on
             * storage.
             */
            public static class PdBean {

                private String CHANNEL_ID;
                private String N_TYPE;
                private String TOKEN;
                private String checkParamMsg;
                private boolean checkParamState;
                private String commonParamsKey1;
                private String commonParamsKey2;
                /**
                 * Unlike the int currentPage and showCount in the enclosing PageBean, these two
                 * are Strings, so a value such as "2" must be parsed by the caller, and a
                 * non-numeric or null value would make Integer.parseInt throw.
                 */
                private String currentPage;
                private String showCount;

                public String getCHANNEL_ID() {
                    return CHANNEL_ID;
                }

                public String getN_TYPE() {
                    return N_TYPE;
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

                public void setCHANNEL_ID(String CHANNEL_ID) {
                    this.CHANNEL_ID = CHANNEL_ID;
                }

                /**
                 * The parameter n_TYPE differs from the field N_TYPE only in letter case, and Java
                 * names are case-sensitive, so the bare assignment writes the field without
                 * needing this.
                 */
                public void setN_TYPE(String n_TYPE) {
                    N_TYPE = n_TYPE;
                }

                /**
                 * Here the parameter has exactly the field's name, so the this qualifier is
                 * required; dropping it would assign the parameter to itself and leave TOKEN
                 * unchanged.
                 */
                public void setTOKEN(String TOKEN) {
                    this.TOKEN = TOKEN;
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
         * The PdBean that DataBean.pd refers to; besides string parameters it carries three
         * List<String> fields, which are stored and returned by reference like every other list in
         * this file.
         */
        public static class PdBean {

            private String checkParamMsg;
            private String C_TOPIC;
            private String TOKEN;
            private String USER_ID;
            private boolean checkParamState;
            private String ARTICLE_ID;
            private String currentPage;
            private String C_NAME;
            private String showCount;
            /**
             * The three id lists may each be null, empty or hold duplicates; no set semantics or
             * ordering is imposed when they are stored.
             */
            private List<String> moments_ids;
            private List<String> notSeeAllArray;
            private List<String> notSeeMomentsArray;

            public String getCheckParamMsg() {
                return checkParamMsg;
            }

            public String getC_TOPIC() {
                return C_TOPIC;
            }

            public String getTOKEN() {
                return TOKEN;
            }

            public String getUSER_ID() {
                return USER_ID;
            }

            public boolean isCheckParamState() {
                return checkParamState;
            }

            public String getARTICLE_ID() {
                return ARTICLE_ID;
            }

            public String getCurrentPage() {
                return currentPage;
            }

            public String getC_NAME() {
                return C_NAME;
            }

            public String getShowCount() {
                return showCount;
            }

            public List<String> getMoments_ids() {
                return moments_ids;
            }

            public List<String> getNotSeeAllArray() {
                return notSeeAllArray;
            }

            public List<String> getNotSeeMomentsArray() {
                return notSeeMomentsArray;
            }

            public void setCheckParamMsg(String checkParamMsg) {
                this.checkParamMsg = checkParamMsg;
            }

            /**
             * Case-only name difference again, so the unqualified assignment targets the field
             * C_TOPIC; keep this pattern or add this when renaming parameters.
             */
            public void setC_TOPIC(String c_TOPIC) {
                C_TOPIC = c_TOPIC;
            }

            public void setTOKEN(String TOKEN) {
                this.TOKEN = TOKEN;
            }

            public void setUSER_ID(String USER_ID) {
                this.USER_ID = USER_ID;
            }

            public void setCheckParamState(boolean checkParamState) {
                this.checkParamState = checkParamState;
            }

            public void setARTICLE_ID(String ARTICLE_ID) {
                this.ARTICLE_ID = ARTICLE_ID;
            }

            public void setCurrentPage(String currentPage) {
                this.currentPage = currentPage;
            }

            public void setC_NAME(String c_NAME) {
                C_NAME = c_NAME;
            }

            public void setShowCount(String showCount) {
                this.showCount = showCount;
            }

            public void setMoments_ids(List<String> moments_ids) {
                this.moments_ids = moments_ids;
            }

            public void setNotSeeAllArray(List<String> notSeeAllArray) {
                this.notSeeAllArray = notSeeAllArray;
            }

            public void setNotSeeMomentsArray(List<String> notSeeMomentsArray) {
                this.notSeeMomentsArray = notSeeMomentsArray;
            }
        }

        /**
         * Topic details with two int counters and string fields; MOMENTS_NUM and WATCH_NUM are
         * stored values, not derived from list or watchList, so WATCH_NUM need not equal
         * watchList.size().
         */
        public static class TopicBean {

            private String C_MIDS;
            private String C_NAME;
            /**
             * Primitive int, so a missing value reads as 0 and very large values are limited to
             * the int range of 2147483647.
             */
            private int MOMENTS_NUM;
            private String C_INTRODUCE;
            private String C_IS_RECOMMEND;
            private int WATCH_NUM;
            private String TOPIC_ID;
            private String C_IMG;
            /**
             * Kept as an unparsed String; the same name appears on WatchListBean and ListBean,
             * each holding its own independent value.
             */
            private String T_CRT_TM;
            /**
             * Nested watcher records; null until set, and the getter hands back the live list
             * rather than a copy.
             */
            private List<WatchListBean> watchList;

            public String getC_MIDS() {
                return C_MIDS;
            }

            public String getC_NAME() {
                return C_NAME;
            }

            public int getMOMENTS_NUM() {
                return MOMENTS_NUM;
            }

            public String getC_INTRODUCE() {
                return C_INTRODUCE;
            }

            public String getC_IS_RECOMMEND() {
                return C_IS_RECOMMEND;
            }

            public int getWATCH_NUM() {
                return WATCH_NUM;
            }

            public String getTOPIC_ID() {
                return TOPIC_ID;
            }

            public String getC_IMG() {
                return C_IMG;
            }

            public String getT_CRT_TM() {
                return T_CRT_TM;
            }

            /**
             * Returns the stored reference, so sorting or filtering the result in place also
             * reorders the topic's own list.
             */
            public List<WatchListBean> getWatchList() {
                return watchList;
            }

            public void setC_MIDS(String c_MIDS) {
                C_MIDS = c_MIDS;
            }

            public void setC_NAME(String c_NAME) {
                C_NAME = c_NAME;
            }

            public void setMOMENTS_NUM(int MOMENTS_NUM) {
                this.MOMENTS_NUM = MOMENTS_NUM;
            }

            public void setC_INTRODUCE(String c_INTRODUCE) {
                C_INTRODUCE = c_INTRODUCE;
            }

            public void setC_IS_RECOMMEND(String c_IS_RECOMMEND) {
                C_IS_RECOMMEND = c_IS_RECOMMEND;
            }

            public void setWATCH_NUM(int WATCH_NUM) {
                this.WATCH_NUM = WATCH_NUM;
            }

            public void setTOPIC_ID(String TOPIC_ID) {
                this.TOPIC_ID = TOPIC_ID;
            }

            public void setC_IMG(String c_IMG) {
                C_IMG = c_IMG;
            }

            public void setT_CRT_TM(String t_CRT_TM) {
                T_CRT_TM = t_CRT_TM;
            }

            public void setWatchList(List<WatchListBean> watchList) {
                this.watchList = watchList;
            }

            /**
             * One entry of TopicBean.watchList with four String fields and no behaviour; static,
             * so instances do not hold a reference to any TopicBean.
             */
            public static class WatchListBean {

                private String C_NICKNAME;
                private String C_UID;
                private String C_IMG;
                private String T_CRT_TM;

                public String getC_NICKNAME() {
                    return C_NICKNAME;
                }

                public String getC_UID() {
                    return C_UID;
                }

                public String getC_IMG() {
                    return C_IMG;
                }

                public String getT_CRT_TM() {
                    return T_CRT_TM;
                }

                /**
                 * Parameter and field share the name C_NICKNAME exactly, which is why this is
                 * needed here while the other setters of this class assign without it.
                 */
                public void setC_NICKNAME(String C_NICKNAME) {
                    this.C_NICKNAME = C_NICKNAME;
                }

                public void setC_UID(String c_UID) {
                    C_UID = c_UID;
                }

                public void setC_IMG(String c_IMG) {
                    C_IMG = c_IMG;
                }

                public void setT_CRT_TM(String t_CRT_TM) {
                    T_CRT_TM = t_CRT_TM;
                }
            }
        }

        /**
         * One entry of DataBean.list and the widest record in this file, mixing Strings, two int
         * counters, two nested objects and three lists; every field is independent and may be left
         * unset.
         */
        public static class ListBean {

            /**
             * Primitive counter defaulting to 0; it is not kept in step with LIKELIST, so
             * N_ZAN_NUM and LIKELIST.size() may differ.
             */
            private int N_ZAN_NUM;
            private String C_TOP;
            private String C_TITLE_IMG;
            private String C_CONTENT;
            /**
             * Nested ARTICLEBean, null unless setARTICLE was called; a reader must check it before
             * reading article fields even when other ListBean fields are present.
             */
            private ARTICLEBean ARTICLE;
            private String C_UID;
            private String FAVORITE;
            /**
             * Nested FORWARDMOMENTSBean; its isISEXIST flag is separate from whether this
             * reference is null, so a reader may need to check both.
             */
            private FORWARDMOMENTSBean FORWARDMOMENTS;
            private String C_GID;
            private String ASSESS;
            private String if_followed;
            /**
             * Stored as a raw String with no validation of its form; callers must handle null or
             * empty values themselves.
             */
            private String MOMENTS_URL;
            private String C_PLACE_NAME;
            private String C_AUTH_LEVEL;
            private String MOMENTS_ID;
            private String C_NICKNAME;
            private String C_MID;
            private String C_TOPIC;
            private String C_CRT_DATE;
            private String T_CRT_TM;
            private String RELATION;
            private String C_IMG;
            /**
             * Longitude and latitude are both Strings here, so converting them to numbers with
             * Double.parseDouble throws NumberFormatException on empty or malformed text, and a
             * null reference throws NullPointerException.
             */
            private String C_LONGITUDE;
            private String C_AID;
            private String C_LATITUDE;
            /**
             * Second primitive counter on this entry; like N_ZAN_NUM it defaults to 0 and is not
             * derived from any list.
             */
            private int N_COMMENT_NUM;
            /**
             * Like records for this entry; null, empty and duplicate entries are all stored as
             * given.
             */
            private List<LIKELISTBean> LIKELIST;
            private List<PICTURELISTBean> PICTURELIST;
            /**
             * Same name and type as the field in DataBean.PdBean, but each holds its own list;
             * setting one does not affect the other.
             */
            private List<String> notSeeAllArray;

            public int getN_ZAN_NUM() {
                return N_ZAN_NUM;
            }

            public String getC_TOP() {
                return C_TOP;
            }

            public String getC_TITLE_IMG() {
                return C_TITLE_IMG;
            }

            public String getC_CONTENT() {
                return C_CONTENT;
            }

            public ARTICLEBean getARTICLE() {
                return ARTICLE;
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

            public String getC_GID() {
                return C_GID;
            }

            public String getASSESS() {
                return ASSESS;
            }

            /**
             * The only lowercase-prefixed property among the String fields of ListBean, so its
             * accessors are getIf_followed and setIf_followed, and any name-based lookup must use
             * that exact spelling.
             */
            public String getIf_followed() {
                return if_followed;
            }

            public String getMOMENTS_URL() {
                return MOMENTS_URL;
            }

            public String getC_PLACE_NAME() {
                return C_PLACE_NAME;
            }

            public String getC_AUTH_LEVEL() {
                return C_AUTH_LEVEL;
            }

            public String getMOMENTS_ID() {
                return MOMENTS_ID;
            }

            public String getC_NICKNAME() {
                return C_NICKNAME;
            }

            public String getC_MID() {
                return C_MID;
            }

            public String getC_TOPIC() {
                return C_TOPIC;
            }

            public String getC_CRT_DATE() {
                return C_CRT_DATE;
            }

            public String getT_CRT_TM() {
                return T_CRT_TM;
            }

            public String getRELATION() {
                return RELATION;
            }

            public String getC_IMG() {
                return C_IMG;
            }

            public String getC_LONGITUDE() {
                return C_LONGITUDE;
            }

            public String getC_AID() {
                return C_AID;
            }

            public String getC_LATITUDE() {
                return C_LATITUDE;
            }

            public int getN_COMMENT_NUM() {
                return N_COMMENT_NUM;
            }

            public List<LIKELISTBean> getLIKELIST() {
                return LIKELIST;
            }

            public List<PICTURELISTBean> getPICTURELIST() {
                return PICTURELIST;
            }

            public List<String> getNotSeeAllArray() {
                return notSeeAllArray;
            }

            public void setN_ZAN_NUM(int N_ZAN_NUM) {
                this.N_ZAN_NUM = N_ZAN_NUM;
            }

            public void setC_TOP(String c_TOP) {
                C_TOP = c_TOP;
            }

            public void setC_TITLE_IMG(String c_TITLE_IMG) {
                C_TITLE_IMG = c_TITLE_IMG;
            }

            public void setC_CONTENT(String c_CONTENT) {
                C_CONTENT = c_CONTENT;
            }

            /**
             * Stores the reference as given; the same ARTICLEBean object can be shared by several
             * entries, and changes through one are seen by all.
             */
            public void setARTICLE(ARTICLEBean ARTICLE) {
                this.ARTICLE = ARTICLE;
            }

            public void setC_UID(String c_UID) {
                C_UID = c_UID;
            }

            public void setFAVORITE(String FAVORITE) {
                this.FAVORITE = FAVORITE;
            }

            public void setFORWARDMOMENTS(FORWARDMOMENTSBean FORWARDMOMENTS) {
                this.FORWARDMOMENTS = FORWARDMOMENTS;
            }

            public void setC_GID(String c_GID) {
                C_GID = c_GID;
            }

            public void setASSESS(String ASSESS) {
                this.ASSESS = ASSESS;
            }

            public void setIf_followed(String if_followed) {
                this.if_followed = if_followed;
            }

            public void setMOMENTS_URL(String MOMENTS_URL) {
                this.MOMENTS_URL = MOMENTS_URL;
            }

            public void setC_PLACE_NAME(String c_PLACE_NAME) {
                C_PLACE_NAME = c_PLACE_NAME;
            }

            public void setC_AUTH_LEVEL(String c_AUTH_LEVEL) {
                C_AUTH_LEVEL = c_AUTH_LEVEL;
            }

            public void setMOMENTS_ID(String MOMENTS_ID) {
                this.MOMENTS_ID = MOMENTS_ID;
            }

            public void setC_NICKNAME(String c_NICKNAME) {
                C_NICKNAME = c_NICKNAME;
            }

            public void setC_MID(String c_MID) {
                C_MID = c_MID;
            }

            public void setC_TOPIC(String c_TOPIC) {
                C_TOPIC = c_TOPIC;
            }

            public void setC_CRT_DATE(String c_CRT_DATE) {
                C_CRT_DATE = c_CRT_DATE;
            }

            public void setT_CRT_TM(String t_CRT_TM) {
                T_CRT_TM = t_CRT_TM;
            }

            public void setRELATION(String RELATION) {
                this.RELATION = RELATION;
            }

            public void setC_IMG(String c_IMG) {
                C_IMG = c_IMG;
            }

            public void setC_LONGITUDE(String c_LONGITUDE) {
                C_LONGITUDE = c_LONGITUDE;
            }

            public void setC_AID(String c_AID) {
                C_AID = c_AID;
            }

            public void setC_LATITUDE(String c_LATITUDE) {
                C_LATITUDE = c_LATITUDE;
            }

            public void setN_COMMENT_NUM(int N_COMMENT_NUM) {
                this.N_COMMENT_NUM = N_COMMENT_NUM;
            }

            /**
             * Keeps the caller's list object rather than a copy, so later changes to that list
             * appear here.
             */
            public void setLIKELIST(List<LIKELISTBean> LIKELIST) {
                this.LIKELIST = LIKELIST;
            }

            public void setPICTURELIST(List<PICTURELISTBean> PICTURELIST) {
                this.PICTURELIST = PICTURELIST;
            }

            public void setNotSeeAllArray(List<String> notSeeAllArray) {
                this.notSeeAllArray = notSeeAllArray;
            }

            /**
             * Article record nested in a ListBean entry; all thirteen fields are Strings,
             * including EXIST_TITLE_IMG and T_RELEASE_TM, so no boolean or time conversion happens
             * on storage.
             */
            public static class ARTICLEBean {

                private String ARTICLE_ID;
                private String C_NICKNAME;
                private String C_TITLE;
                private String C_TITLE_IMG;
                private String EXIST_TITLE_IMG;
                private String C_IMG;
                private String T_RELEASE_TM;
                private String source;
                private String C_INTRODUCE;
                /**
                 * Lowercase field names such as c_auth_level, c_type and source produce getters
                 * like getC_auth_level, so their exact spelling differs from the uppercase
                 * ListBean field C_AUTH_LEVEL.
                 */
                private String c_auth_level;
                private String C_TITLE_AUTO;
                private String c_type;
                private String article_url;

                public String getARTICLE_ID() {
                    return ARTICLE_ID;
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

                public String getC_IMG() {
                    return C_IMG;
                }

                public String getT_RELEASE_TM() {
                    return T_RELEASE_TM;
                }

                public String getSource() {
                    return source;
                }

                public String getC_INTRODUCE() {
                    return C_INTRODUCE;
                }

                public String getC_auth_level() {
                    return c_auth_level;
                }

                public String getC_TITLE_AUTO() {
                    return C_TITLE_AUTO;
                }

                public String getC_type() {
                    return c_type;
                }

                public String getArticle_url() {
                    return article_url;
                }

                public void setARTICLE_ID(String ARTICLE_ID) {
                    this.ARTICLE_ID = ARTICLE_ID;
                }

                public void setC_NICKNAME(String c_NICKNAME) {
                    C_NICKNAME = c_NICKNAME;
                }

                public void setC_TITLE(String c_TITLE) {
                    C_TITLE = c_TITLE;
                }

                public void setC_TITLE_IMG(String c_TITLE_IMG) {
                    C_TITLE_IMG = c_TITLE_IMG;
                }

                public void setEXIST_TITLE_IMG(String EXIST_TITLE_IMG) {
                    this.EXIST_TITLE_IMG = EXIST_TITLE_IMG;
                }

                public void setC_IMG(String c_IMG) {
                    C_IMG = c_IMG;
                }

                public void setT_RELEASE_TM(String t_RELEASE_TM) {
                    T_RELEASE_TM = t_RELEASE_TM;
                }

                public void setSource(String source) {
                    this.source = source;
                }

                public void setC_INTRODUCE(String c_INTRODUCE) {
                    C_INTRODUCE = c_INTRODUCE;
                }

                public void setC_auth_level(String c_auth_level) {
                    this.c_auth_level = c_auth_level;
                }

                public void setC_TITLE_AUTO(String c_TITLE_AUTO) {
                    C_TITLE_AUTO = c_TITLE_AUTO;
                }

                public void setC_type(String c_type) {
                    this.c_type = c_type;
                }

                public void setArticle_url(String article_url) {
                    this.article_url = article_url;
                }
            }

            /**
             * Forwarded-entry record nested in ListBean; it repeats several id and text fields of
             * ListBean as separate copies, so the two sets are not kept in sync.
             */
            public static class FORWARDMOMENTSBean {

                private String C_AID;
                private String C_CONTENT;
                private String C_GID;
                private String C_NICKNAME;
                private String C_TITLE_IMG;
                private String C_TOPIC;
                /**
                 * The only non-String field here; as a primitive it reads false until
                 * setISEXIST(true) is called, so false may mean either an explicit value or no
                 * value.
                 */
                private boolean ISEXIST;
                private String MOMENTS_ID;
                private String C_UID;
                private String ARTICLE_ID;

                /**
                 * Accessor order differs from field order in this class, with ARTICLE_ID's getter
                 * first and its setter last; order has no effect on behaviour.
                 */
                public String getARTICLE_ID() {
                    return ARTICLE_ID;
                }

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

                public String getC_TITLE_IMG() {
                    return C_TITLE_IMG;
                }

                public String getC_TOPIC() {
                    return C_TOPIC;
                }

                public boolean isISEXIST() {
                    return ISEXIST;
                }

                public String getMOMENTS_ID() {
                    return MOMENTS_ID;
                }

                public String getC_UID() {
                    return C_UID;
                }

                public void setC_AID(String c_AID) {
                    C_AID = c_AID;
                }

                public void setC_CONTENT(String c_CONTENT) {
                    C_CONTENT = c_CONTENT;
                }

                public void setC_GID(String c_GID) {
                    C_GID = c_GID;
                }

                public void setC_NICKNAME(String c_NICKNAME) {
                    C_NICKNAME = c_NICKNAME;
                }

                public void setC_TITLE_IMG(String c_TITLE_IMG) {
                    C_TITLE_IMG = c_TITLE_IMG;
                }

                public void setC_TOPIC(String c_TOPIC) {
                    C_TOPIC = c_TOPIC;
                }

                public void setISEXIST(boolean ISEXIST) {
                    this.ISEXIST = ISEXIST;
                }

                public void setMOMENTS_ID(String MOMENTS_ID) {
                    this.MOMENTS_ID = MOMENTS_ID;
                }

                public void setC_UID(String c_UID) {
                    C_UID = c_UID;
                }

                public void setARTICLE_ID(String ARTICLE_ID) {
                    this.ARTICLE_ID = ARTICLE_ID;
                }
            }

            /**
             * Picture record with four String fields; PATH and PATH_SMALL are independent values,
             * and nothing here builds one from the other or from C_EXT.
             */
            public static class PICTURELISTBean {

                private String MOMENTSPICTURE_ID;
                private String PATH_SMALL;
                private String C_EXT;
                private String PATH;

                public String getMOMENTSPICTURE_ID() {
                    return MOMENTSPICTURE_ID;
                }

                public String getPATH_SMALL() {
                    return PATH_SMALL;
                }

                public String getC_EXT() {
                    return C_EXT;
                }

                public String getPATH() {
                    return PATH;
                }

                public void setMOMENTSPICTURE_ID(String MOMENTSPICTURE_ID) {
                    this.MOMENTSPICTURE_ID = MOMENTSPICTURE_ID;
                }

                public void setPATH_SMALL(String PATH_SMALL) {
                    this.PATH_SMALL = PATH_SMALL;
                }

                public void setC_EXT(String c_EXT) {
                    C_EXT = c_EXT;
                }

                public void setPATH(String PATH) {
                    this.PATH = PATH;
                }
            }

            /**
             * Like record stored in ListBean.LIKELIST; four String fields and no behaviour, each
             * defaulting to null.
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

                public void setC_UID(String c_UID) {
                    C_UID = c_UID;
                }

                public void setC_USER_IMG(String c_USER_IMG) {
                    C_USER_IMG = c_USER_IMG;
                }

                public void setC_USER_NAME(String c_USER_NAME) {
                    C_USER_NAME = c_USER_NAME;
                }

                /**
                 * Parameter and field share the exact name, so the this qualifier is required for
                 * the assignment to reach the field.
                 */
                public void setMOMENTSASSESS_ID(String MOMENTSASSESS_ID) {
                    this.MOMENTSASSESS_ID = MOMENTSASSESS_ID;
                }
            }
        }
    }
}
