/*
 * Holds a nested tree of plain data holders with no logic of their own: an outer object carries a
 * DataBean plus three result fields. DataBean in turn holds one USERBean, a list of MOMENTSBean
 * and one PageBean, and PageBean holds one PdBean. Each MOMENTSBean holds one ARTICLEBean, one
 * FORWARDMOMENTSBean and lists of comment, like and picture holders. Every class relies on the
 * implicit no-argument constructor, and values move only through getter and setter pairs, with no
 * validation, conversion or copying. Nothing is shared between instances, and no call order is
 * required beyond setting a value before reading it.
 */
package com.prirenix.app000004.bean;

import java.util.List;

/**
 * No equals, hashCode or toString is declared anywhere in this tree, so two instances with
 * identical contents compare unequal under equals and print as identity strings.
 */
public class UserHomepageTopicBean {

    /**
     * Stays null until setData is called; callers walking into the nested holders must check it
     * first.
     */
    private DataBean data;
    /**
     * resultCode and resultMsg are plain Strings whose contents are never examined here; null
     * until set.
     */
    private String resultCode;
    private String resultMsg;
    /**
     * A primitive boolean, so an instance that was never filled reads as false rather than as
     * unknown.
     */
    private boolean resultState;

    /**
     * Returns the stored reference itself, so changes made to the returned DataBean are visible
     * through this object.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * Boolean accessors in this tree use the is prefix instead of get, following the JavaBean
     * convention for boolean properties.
     */
    public boolean isResultState() {
        return resultState;
    }

    public void setResultState(boolean resultState) {
        this.resultState = resultState;
    }

    /**
     * Static nested class, so it can be created and filled without any outer instance; the outer
     * object only holds a reference to it.
     */
    public static class DataBean {

        /**
         * Kept as a raw String; nothing in this class parses it or maps it to a boolean.
         */
        private String C_IS_NO_SEE;
        /**
         * Independent of the RELATION field of each MOMENTSBean; setting one never changes the
         * other.
         */
        private String RELATION;
        private USERBean USER;
        /**
         * refreshTime and who here are separate fields from the same-named fields in PdBean; no
         * code copies or syncs values between the two levels.
         */
        private String refreshTime;
        private String who;
        /**
         * Null until set; an empty list and a never-set list are distinct states that callers must
         * both handle before iterating.
         */
        private List<MOMENTSBean> MOMENTS;
        private PageBean page;

        public String getC_IS_NO_SEE() {
            return C_IS_NO_SEE;
        }

        public void setC_IS_NO_SEE(String C_IS_NO_SEE) {
            this.C_IS_NO_SEE = C_IS_NO_SEE;
        }

        public String getRELATION() {
            return RELATION;
        }

        public void setRELATION(String RELATION) {
            this.RELATION = RELATION;
        }

        public USERBean getUSER() {
            return USER;
        }

        public void setUSER(USERBean USER) {
            this.USER = USER;
        }

        public String getRefreshTime() {
            return refreshTime;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }

        public String getWho() {
            return who;
        }

        public void setWho(String who) {
            this.who = who;
        }

        /**
         * Hands back the very list that was stored, not a copy, so adding or removing items
         * through the result changes this object's contents.
         */
        public List<MOMENTSBean> getMOMENTS() {
            return MOMENTS;
        }

        /**
         * Stores the caller's list reference as is; later changes the caller makes to that list
         * show up here too.
         */
        public void setMOMENTS(List<MOMENTSBean> MOMENTS) {
            this.MOMENTS = MOMENTS;
        }

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        /**
         * A flat holder of one user's fields: seven Strings and four ints, read and written only
         * through its accessors.
         */
        public static class USERBean {

            private String C_AUTH_COMPANY;
            private String C_AUTH_CONTENT;
            private String C_AUTH_LEVEL;
            private String C_IMG;
            private String C_NICKNAME;
            private String C_PERSIONAL_PAGE_IMG;
            /**
             * The four int fields default to 0, so a value that was never set cannot be told apart
             * from one explicitly set to zero.
             */
            private int N_ARTICLE_NUM;
            private int N_FANS_NUM;
            private int N_FOLLOWS_NUM;
            private int N_MOMENTS_NUM;
            /**
             * USER_ID is a String, so any comparison with other id fields in the tree must use
             * equals, not ==.
             */
            private String USER_ID;

            public String getC_AUTH_COMPANY() {
                return C_AUTH_COMPANY;
            }

            public void setC_AUTH_COMPANY(String C_AUTH_COMPANY) {
                this.C_AUTH_COMPANY = C_AUTH_COMPANY;
            }

            public String getC_AUTH_CONTENT() {
                return C_AUTH_CONTENT;
            }

            public void setC_AUTH_CONTENT(String C_AUTH_CONTENT) {
                this.C_AUTH_CONTENT = C_AUTH_CONTENT;
            }

            public String getC_AUTH_LEVEL() {
                return C_AUTH_LEVEL;
            }

            public void setC_AUTH_LEVEL(String C_AUTH_LEVEL) {
                this.C_AUTH_LEVEL = C_AUTH_LEVEL;
            }

            public String getC_IMG() {
                return C_IMG;
            }

            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
            }


            public String getC_NICKNAME() {
                return C_NICKNAME;
            }

            public void setC_NICKNAME(String C_NICKNAME) {
                this.C_NICKNAME = C_NICKNAME;
            }

            public String getC_PERSIONAL_PAGE_IMG() {
                return C_PERSIONAL_PAGE_IMG;
            }

            public void setC_PERSIONAL_PAGE_IMG(String C_PERSIONAL_PAGE_IMG) {
                this.C_PERSIONAL_PAGE_IMG = C_PERSIONAL_PAGE_IMG;
            }

            public int getN_ARTICLE_NUM() {
                return N_ARTICLE_NUM;
            }

            public void setN_ARTICLE_NUM(int N_ARTICLE_NUM) {
                this.N_ARTICLE_NUM = N_ARTICLE_NUM;
            }

            public int getN_FANS_NUM() {
                return N_FANS_NUM;
            }

            public void setN_FANS_NUM(int N_FANS_NUM) {
                this.N_FANS_NUM = N_FANS_NUM;
            }

            public int getN_FOLLOWS_NUM() {
                return N_FOLLOWS_NUM;
            }

            public void setN_FOLLOWS_NUM(int N_FOLLOWS_NUM) {
                this.N_FOLLOWS_NUM = N_FOLLOWS_NUM;
            }

            public int getN_MOMENTS_NUM() {
                return N_MOMENTS_NUM;
            }

            public void setN_MOMENTS_NUM(int N_MOMENTS_NUM) {
                this.N_MOMENTS_NUM = N_MOMENTS_NUM;
            }

            public String getUSER_ID() {
                return USER_ID;
            }

            public void setUSER_ID(String USER_ID) {
                this.USER_ID = USER_ID;
            }
        }

        /**
         * The largest holder in the tree: scalar fields, three nested single objects or lists, and
         * three int fields whose names end in FoldType. None of its accessors derive one field
         * from another.
         */
        public static class MOMENTSBean {

            /**
             * Null until set; a MOMENTSBean may carry neither, one or both of ARTICLE and
             * FORWARDMOMENTS, since nothing here enforces a choice.
             */
            private ARTICLEBean ARTICLE;
            private String ASSESS;
            private String C_AID;
            private String C_AUTH_LEVEL;
            private String C_CONTENT;
            /**
             * Latitude and longitude are stored as Strings; code needing numbers must parse them
             * itself and deal with null or unparsable text.
             */
            private String C_LATITUDE;
            private String C_LONGITUDE;
            private String C_MID;
            private String C_PLACE_NAME;
            private String C_TOPIC;
            private String C_UID;
            private String FAVORITE;
            /**
             * Holds only ids, content, a nickname and a boolean, not a full nested MOMENTSBean, so
             * no recursive structure arises from it.
             */
            private FORWARDMOMENTSBean FORWARDMOMENTS;
            private String MOMENTS_ID;
            private String MOMENTS_URL;
            /**
             * These four int fields default to 0 and are never incremented or checked here; any
             * change must go through their setters.
             */
            private int N_CAI_NUM;
            private int N_COLLECTION_NUM;
            private int N_COMMENT_NUM;
            private int N_ZAN_NUM;
            private String RELATION;
            /**
             * T_CRT_TM (String) and crt_timestamp (long) are stored independently; setting one
             * does not update or validate the other.
             */
            private String T_CRT_TM;
            /**
             * praiseFoldType, commentFoldType and foldType are ints defaulting to 0; this class
             * assigns them no meaning and places no range on them.
             */
            private int praiseFoldType;
            private int commentFoldType;
            private int foldType;
            private long crt_timestamp;
            /**
             * Each of the three lists is null until set and is stored and returned by reference,
             * exactly like MOMENTS in DataBean.
             */
            private List<COMMENTLISTBean> COMMENTLIST;
            private List<LIKELISTBean> LIKELIST;
            private List<PICTURELISTBean> PICTURELIST;

            public ARTICLEBean getARTICLE() {
                return ARTICLE;
            }

            public void setARTICLE(ARTICLEBean ARTICLE) {
                this.ARTICLE = ARTICLE;
            }

            /**
             * Accessor order here does not follow field order; that has no effect on behaviour,
             * since each pair touches only its own field.
             */
            public int getCommentFoldType() {
                return commentFoldType;
            }

            public void setCommentFoldType(int commentFoldType) {
                this.commentFoldType = commentFoldType;
            }

            public String getASSESS() {
                return ASSESS;
            }

            public void setASSESS(String ASSESS) {
                this.ASSESS = ASSESS;
            }

            public String getC_AID() {
                return C_AID;
            }

            public void setC_AID(String C_AID) {
                this.C_AID = C_AID;
            }

            public String getC_AUTH_LEVEL() {
                return C_AUTH_LEVEL;
            }

            public void setC_AUTH_LEVEL(String C_AUTH_LEVEL) {
                this.C_AUTH_LEVEL = C_AUTH_LEVEL;
            }

            public String getC_CONTENT() {
                return C_CONTENT;
            }

            public void setC_CONTENT(String C_CONTENT) {
                this.C_CONTENT = C_CONTENT;
            }

            public String getC_LATITUDE() {
                return C_LATITUDE;
            }

            public void setC_LATITUDE(String C_LATITUDE) {
                this.C_LATITUDE = C_LATITUDE;
            }

            public String getC_LONGITUDE() {
                return C_LONGITUDE;
            }

            public void setC_LONGITUDE(String C_LONGITUDE) {
                this.C_LONGITUDE = C_LONGITUDE;
            }

            public String getC_MID() {
                return C_MID;
            }

            public void setC_MID(String C_MID) {
                this.C_MID = C_MID;
            }

            public String getC_PLACE_NAME() {
                return C_PLACE_NAME;
            }

            public void setC_PLACE_NAME(String C_PLACE_NAME) {
                this.C_PLACE_NAME = C_PLACE_NAME;
            }

            public String getC_TOPIC() {
                return C_TOPIC;
            }

            public void setC_TOPIC(String C_TOPIC) {
                this.C_TOPIC = C_TOPIC;
            }

            public String getC_UID() {
                return C_UID;
            }

            public void setC_UID(String C_UID) {
                this.C_UID = C_UID;
            }

            public String getFAVORITE() {
                return FAVORITE;
            }

            public void setFAVORITE(String FAVORITE) {
                this.FAVORITE = FAVORITE;
            }

            public FORWARDMOMENTSBean getFORWARDMOMENTS() {
                return FORWARDMOMENTS;
            }

            public void setFORWARDMOMENTS(FORWARDMOMENTSBean FORWARDMOMENTS) {
                this.FORWARDMOMENTS = FORWARDMOMENTS;
            }

            public String getMOMENTS_ID() {
                return MOMENTS_ID;
            }

            public void setMOMENTS_ID(String MOMENTS_ID) {
                this.MOMENTS_ID = MOMENTS_ID;
            }

            public String getMOMENTS_URL() {
                return MOMENTS_URL;
            }

            public void setMOMENTS_URL(String MOMENTS_URL) {
                this.MOMENTS_URL = MOMENTS_URL;
            }

            public int getN_CAI_NUM() {
                return N_CAI_NUM;
            }

            public void setN_CAI_NUM(int N_CAI_NUM) {
                this.N_CAI_NUM = N_CAI_NUM;
            }

            public int getN_COLLECTION_NUM() {
                return N_COLLECTION_NUM;
            }

            public void setN_COLLECTION_NUM(int N_COLLECTION_NUM) {
                this.N_COLLECTION_NUM = N_COLLECTION_NUM;
            }

            public int getN_COMMENT_NUM() {
                return N_COMMENT_NUM;
            }

            public void setN_COMMENT_NUM(int N_COMMENT_NUM) {
                this.N_COMMENT_NUM = N_COMMENT_NUM;
            }

            public int getN_ZAN_NUM() {
                return N_ZAN_NUM;
            }

            public void setN_ZAN_NUM(int N_ZAN_NUM) {
                this.N_ZAN_NUM = N_ZAN_NUM;
            }

            public String getRELATION() {
                return RELATION;
            }

            public void setRELATION(String RELATION) {
                this.RELATION = RELATION;
            }

            public String getT_CRT_TM() {
                return T_CRT_TM;
            }

            public void setT_CRT_TM(String T_CRT_TM) {
                this.T_CRT_TM = T_CRT_TM;
            }

            public int getPraiseFoldType() {
                return praiseFoldType;
            }

            public void setPraiseFoldType(int praiseFoldType) {
                this.praiseFoldType = praiseFoldType;
            }

            public int getFoldType() {
                return foldType;
            }

            public void setFoldType(int foldType) {
                this.foldType = foldType;
            }

            public long getCrt_timestamp() {
                return crt_timestamp;
            }

            public void setCrt_timestamp(long crt_timestamp) {
                this.crt_timestamp = crt_timestamp;
            }

            /**
             * The returned list is the stored instance, so sorting or filtering it in place
             * rewrites this object's COMMENTLIST.
             */
            public List<COMMENTLISTBean> getCOMMENTLIST() {
                return COMMENTLIST;
            }

            public void setCOMMENTLIST(List<COMMENTLISTBean> COMMENTLIST) {
                this.COMMENTLIST = COMMENTLIST;
            }

            public List<LIKELISTBean> getLIKELIST() {
                return LIKELIST;
            }

            public void setLIKELIST(List<LIKELISTBean> LIKELIST) {
                this.LIKELIST = LIKELIST;
            }

            public List<PICTURELISTBean> getPICTURELIST() {
                return PICTURELIST;
            }

            public void setPICTURELIST(List<PICTURELISTBean> PICTURELIST) {
                this.PICTURELIST = PICTURELIST;
            }

            /**
             * Mixes upper-case and lower-case field names; each accessor's name keeps the field's
             * own casing after get or set, for example getArticle_url for article_url.
             */
            public static class ARTICLEBean {

                private String ARTICLE_ID;
                private String C_IMG;
                private String C_INTRODUCE;
                private String C_NICKNAME;
                private String C_TITLE;
                private String C_TITLE_IMG;
                /**
                 * EXIST_TITLE_IMG is a String, not a boolean, and is never linked to whether
                 * C_TITLE_IMG is null.
                 */
                private String EXIST_TITLE_IMG;
                private String T_RELEASE_TM;
                private String article_url;
                /**
                 * This lower-case c_auth_level is a different field from the upper-case
                 * C_AUTH_LEVEL in MOMENTSBean and USERBean; the two are never synchronised.
                 */
                private String c_auth_level;
                private String c_type;
                private String source;

                public String getARTICLE_ID() {
                    return ARTICLE_ID;
                }

                public void setARTICLE_ID(String ARTICLE_ID) {
                    this.ARTICLE_ID = ARTICLE_ID;
                }

                public String getC_IMG() {
                    return C_IMG;
                }

                public void setC_IMG(String C_IMG) {
                    this.C_IMG = C_IMG;
                }

                public String getC_INTRODUCE() {
                    return C_INTRODUCE;
                }

                public void setC_INTRODUCE(String C_INTRODUCE) {
                    this.C_INTRODUCE = C_INTRODUCE;
                }

                public String getC_NICKNAME() {
                    return C_NICKNAME;
                }

                public void setC_NICKNAME(String C_NICKNAME) {
                    this.C_NICKNAME = C_NICKNAME;
                }

                public String getC_TITLE() {
                    return C_TITLE;
                }

                public void setC_TITLE(String C_TITLE) {
                    this.C_TITLE = C_TITLE;
                }

                public String getC_TITLE_IMG() {
                    return C_TITLE_IMG;
                }

                public void setC_TITLE_IMG(String C_TITLE_IMG) {
                    this.C_TITLE_IMG = C_TITLE_IMG;
                }

                public String getEXIST_TITLE_IMG() {
                    return EXIST_TITLE_IMG;
                }

                public void setEXIST_TITLE_IMG(String EXIST_TITLE_IMG) {
                    this.EXIST_TITLE_IMG = EXIST_TITLE_IMG;
                }

                public String getT_RELEASE_TM() {
                    return T_RELEASE_TM;
                }

                public void setT_RELEASE_TM(String T_RELEASE_TM) {
                    this.T_RELEASE_TM = T_RELEASE_TM;
                }

                public String getArticle_url() {
                    return article_url;
                }

                public void setArticle_url(String article_url) {
                    this.article_url = article_url;
                }

                /**
                 * Accessor for the lower-case field; getC_AUTH_LEVEL exists only on the enclosing
                 * MOMENTSBean, not here.
                 */
                public String getC_auth_level() {
                    return c_auth_level;
                }

                public void setC_auth_level(String c_auth_level) {
                    this.c_auth_level = c_auth_level;
                }

                public String getC_type() {
                    return c_type;
                }

                public void setC_type(String c_type) {
                    this.c_type = c_type;
                }

                public String getSource() {
                    return source;
                }

                public void setSource(String source) {
                    this.source = source;
                }
            }

            /**
             * Seven fields: six Strings plus one primitive boolean, with no link back to the
             * MOMENTSBean that holds it.
             */
            public static class FORWARDMOMENTSBean {

                private String C_AID;
                private String C_CONTENT;
                private String C_GID;
                private String C_NICKNAME;
                private String C_UID;
                /**
                 * A primitive boolean, so it reads false when never set, which is
                 * indistinguishable from an explicit false.
                 */
                private boolean ISEXIST;
                private String MOMENTS_ID;

                public String getC_AID() {
                    return C_AID;
                }

                public void setC_AID(String C_AID) {
                    this.C_AID = C_AID;
                }

                public String getC_CONTENT() {
                    return C_CONTENT;
                }

                public void setC_CONTENT(String C_CONTENT) {
                    this.C_CONTENT = C_CONTENT;
                }

                public String getC_GID() {
                    return C_GID;
                }

                public void setC_GID(String C_GID) {
                    this.C_GID = C_GID;
                }

                public String getC_NICKNAME() {
                    return C_NICKNAME;
                }

                public void setC_NICKNAME(String C_NICKNAME) {
                    this.C_NICKNAME = C_NICKNAME;
                }

                public String getC_UID() {
                    return C_UID;
                }

                public void setC_UID(String C_UID) {
                    this.C_UID = C_UID;
                }

                /**
                 * Named isISEXIST because the is prefix is placed before the field name exactly as
                 * it stands.
                 */
                public boolean isISEXIST() {
                    return ISEXIST;
                }

                public void setISEXIST(boolean ISEXIST) {
                    this.ISEXIST = ISEXIST;
                }

                public String getMOMENTS_ID() {
                    return MOMENTS_ID;
                }

                public void setMOMENTS_ID(String MOMENTS_ID) {
                    this.MOMENTS_ID = MOMENTS_ID;
                }
            }

            /**
             * One entry of COMMENTLIST. C_UID and C_REPLY_UID are two separate Strings, as are
             * NICKNAME and R_NICKNAME; nothing checks that they pair up.
             */
            public static class COMMENTLISTBean {

                /**
                 * AUTHLEVEL here has no underscore, unlike C_AUTH_LEVEL elsewhere in the tree, so
                 * code reading levels must pick the accessor per class.
                 */
                private String AUTHLEVEL;
                private String C_CONTENT;
                private String C_REPLY_UID;
                private String C_UID;
                private String MOMENTSCOMMENT_ID;
                private String NICKNAME;
                private String R_NICKNAME;

                public String getAUTHLEVEL() {
                    return AUTHLEVEL;
                }

                public void setAUTHLEVEL(String AUTHLEVEL) {
                    this.AUTHLEVEL = AUTHLEVEL;
                }

                public String getC_CONTENT() {
                    return C_CONTENT;
                }

                public void setC_CONTENT(String C_CONTENT) {
                    this.C_CONTENT = C_CONTENT;
                }

                public String getC_REPLY_UID() {
                    return C_REPLY_UID;
                }

                public void setC_REPLY_UID(String C_REPLY_UID) {
                    this.C_REPLY_UID = C_REPLY_UID;
                }

                public String getC_UID() {
                    return C_UID;
                }

                public void setC_UID(String C_UID) {
                    this.C_UID = C_UID;
                }

                public String getMOMENTSCOMMENT_ID() {
                    return MOMENTSCOMMENT_ID;
                }

                public void setMOMENTSCOMMENT_ID(String MOMENTSCOMMENT_ID) {
                    this.MOMENTSCOMMENT_ID = MOMENTSCOMMENT_ID;
                }

                public String getNICKNAME() {
                    return NICKNAME;
                }

                public void setNICKNAME(String NICKNAME) {
                    this.NICKNAME = NICKNAME;
                }

                public String getR_NICKNAME() {
                    return R_NICKNAME;
                }

                public void setR_NICKNAME(String R_NICKNAME) {
                    this.R_NICKNAME = R_NICKNAME;
                }
            }

            /**
             * One entry of LIKELIST: four Strings with no relation enforced to the enclosing
             * MOMENTSBean.
             */
            public static class LIKELISTBean {

                private String C_UID;
                private String C_USER_IMG;
                private String C_USER_NAME;
                private String MOMENTSASSESS_ID;

                public String getC_UID() {
                    return C_UID;
                }

                public void setC_UID(String C_UID) {
                    this.C_UID = C_UID;
                }

                public String getC_USER_IMG() {
                    return C_USER_IMG;
                }

                public void setC_USER_IMG(String C_USER_IMG) {
                    this.C_USER_IMG = C_USER_IMG;
                }

                public String getC_USER_NAME() {
                    return C_USER_NAME;
                }

                public void setC_USER_NAME(String C_USER_NAME) {
                    this.C_USER_NAME = C_USER_NAME;
                }

                public String getMOMENTSASSESS_ID() {
                    return MOMENTSASSESS_ID;
                }

                public void setMOMENTSASSESS_ID(String MOMENTSASSESS_ID) {
                    this.MOMENTSASSESS_ID = MOMENTSASSESS_ID;
                }
            }

            /**
             * One entry of PICTURELIST. PATH and PATH_SMALL are independent Strings; nothing fills
             * one from the other, so either may be null alone.
             */
            public static class PICTURELISTBean {

                private String C_EXT;
                private String MOMENTSPICTURE_ID;
                private String PATH;
                private String PATH_SMALL;

                public String getC_EXT() {
                    return C_EXT;
                }

                public void setC_EXT(String C_EXT) {
                    this.C_EXT = C_EXT;
                }

                public String getMOMENTSPICTURE_ID() {
                    return MOMENTSPICTURE_ID;
                }

                public void setMOMENTSPICTURE_ID(String MOMENTSPICTURE_ID) {
                    this.MOMENTSPICTURE_ID = MOMENTSPICTURE_ID;
                }

                public String getPATH() {
                    return PATH;
                }

                public void setPATH(String PATH) {
                    this.PATH = PATH;
                }

                public String getPATH_SMALL() {
                    return PATH_SMALL;
                }

                public void setPATH_SMALL(String PATH_SMALL) {
                    this.PATH_SMALL = PATH_SMALL;
                }
            }
        }

        /**
         * Paging numbers are stored as given and never derived from one another. With totalResult
         * 45 and showCount 10, totalPage stays whatever was set; it is not computed as 5 here.
         */
        public static class PageBean {
            /**
             * currentPage and currentResult are likewise stored independently; no setter checks
             * that currentResult matches currentPage times showCount or that currentPage stays
             * within totalPage.
             */
            private int currentPage;
            private int currentResult;
            /**
             * A primitive boolean defaulting to false; this class gives it no meaning.
             */
            private boolean entityOrField;
            /**
             * Null until set; reaching PdBean fields therefore needs a null check on both page and
             * pd.
             */
            private PdBean pd;
            private int showCount;
            private int totalPage;
            private int totalResult;

            public int getCurrentPage() {
                return currentPage;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public int getCurrentResult() {
                return currentResult;
            }

            public void setCurrentResult(int currentResult) {
                this.currentResult = currentResult;
            }

            public boolean isEntityOrField() {
                return entityOrField;
            }

            public void setEntityOrField(boolean entityOrField) {
                this.entityOrField = entityOrField;
            }

            public PdBean getPd() {
                return pd;
            }

            public void setPd(PdBean pd) {
                this.pd = pd;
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

            /**
             * Eleven fields: ten Strings plus one primitive boolean. None are checked or
             * cross-linked, and refreshTime and who here are separate from DataBean's fields of
             * the same names.
             */
            public static class PdBean {

                private String MYUSER_ID;
                private String USER_ID;
                /**
                 * TOKEN is held as a plain String field and handed back unchanged by getTOKEN.
                 */
                private String TOKEN;
                private String ARTICLE_ID;
                private String refreshTime;
                private String who;
                private String momentsOrArticle;
                private String commonParamsKey1;
                private String commonParamsKey2;
                /**
                 * checkParamState defaults to false and checkParamMsg to null; neither setter
                 * updates the other.
                 */
                private boolean checkParamState;
                private String checkParamMsg;

                /**
                 * Accessor order differs from field order; each pair reads or writes only its own
                 * field.
                 */
                public String getARTICLE_ID() {
                    return ARTICLE_ID;
                }

                public void setARTICLE_ID(String ARTICLE_ID) {
                    this.ARTICLE_ID = ARTICLE_ID;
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

                public String getCheckParamMsg() {
                    return checkParamMsg;
                }

                public void setCheckParamMsg(String checkParamMsg) {
                    this.checkParamMsg = checkParamMsg;
                }

                public String getMomentsOrArticle() {
                    return momentsOrArticle;
                }

                public void setMomentsOrArticle(String momentsOrArticle) {
                    this.momentsOrArticle = momentsOrArticle;
                }

                public String getWho() {
                    return who;
                }

                public void setWho(String who) {
                    this.who = who;
                }

                public String getRefreshTime() {
                    return refreshTime;
                }

                public void setRefreshTime(String refreshTime) {
                    this.refreshTime = refreshTime;
                }

                public String getTOKEN() {
                    return TOKEN;
                }

                public void setTOKEN(String TOKEN) {
                    this.TOKEN = TOKEN;
                }

                public String getMYUSER_ID() {
                    return MYUSER_ID;
                }

                public void setMYUSER_ID(String MYUSER_ID) {
                    this.MYUSER_ID = MYUSER_ID;
                }

                public String getUSER_ID() {
                    return USER_ID;
                }

                public void setUSER_ID(String USER_ID) {
                    this.USER_ID = USER_ID;
                }
            }
        }
    }
}
