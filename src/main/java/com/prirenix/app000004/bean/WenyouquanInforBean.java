/*
 * Mirrors a nested result as mutable data: an envelope with a code, a message and a boolean state
 * wraps a DataBean, whose single MomentsBean gathers String fields, int counters, an optional
 * ARTICLEBean and FORWARDMOMENTSBean, and lists of COMMENTLISTBean, LIKELISTBean and
 * PICTURELISTBean entries. Data moves only through setters that store references and getters that
 * return those same references. Nothing is computed, validated or copied, and no call order is
 * required. Unset object fields read as null, ints and the long as 0, and booleans as false.
 */
package com.prirenix.app000004.bean;

import java.util.List;

/**
 * With no declared constructor, Java supplies a public no-argument one. A new instance has null
 * data, resultCode and resultMsg and a false resultState, so code that reads it before the setters
 * run sees those defaults.
 */
public class WenyouquanInforBean {

    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * Being a primitive, resultState has no null state: a value that was never set and an explicit
     * false both make isResultState return false.
     */
    private boolean resultState;

    /**
     * Returns the stored reference, which is null until setData runs. A chain such as
     * getData().getMoments().getPICTURELIST() therefore throws NullPointerException if any level
     * is missing.
     */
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
     * DataBean holds one MomentsBean rather than a list. As a static nested class, it can be built
     * on its own with new WenyouquanInforBean.DataBean().
     */
    public static class DataBean {

        private MomentsBean moments;

        public MomentsBean getMoments() {
            return moments;
        }

        public void setMoments(MomentsBean moments) {
            this.moments = moments;
        }

        /**
         * MomentsBean is the hub of the structure: it stores scalar fields directly and reaches
         * the article, the forwarded entry, comments, likes and pictures through the nested types
         * declared below. Each of those types is also static and can exist without a MomentsBean.
         */
        public static class MomentsBean {

            /**
             * ARTICLE and FORWARDMOMENTS are single nested objects that stay null unless a setter
             * fills them, so a reader has to test them before use.
             */
            private ARTICLEBean ARTICLE;
            private String ASSESS;
            private String C_AUTH_LEVEL;
            private String C_CONTENT;
            private String C_GID;
            private String C_IMG;
            private String C_LATITUDE;
            private String C_LONGITUDE;
            private String C_MID;
            private String C_NICKNAME;
            private String C_PLACE_NAME;
            private String C_TOP;
            private String C_TOPIC;
            private String C_UID;
            private String FAVORITE;
            private FORWARDMOMENTSBean FORWARDMOMENTS;
            private String MOMENTS_ID;
            private String MOMENTS_URL;
            /**
             * The three counters are primitive ints, so an unset count reads as 0 and cannot be
             * told apart from an explicit zero. Setting one of them changes no other field.
             */
            private int N_CAI_NUM;
            private int N_COMMENT_NUM;
            private int N_ZAN_NUM;
            private String RELATION;
            private String T_CRT_TM;
            /**
             * The three lists are held by reference: each getter hands back the very List passed
             * to its setter, so adding or removing elements through either reference changes what
             * this bean returns. Each getter yields null until its setter has run.
             */
            private List<COMMENTLISTBean> COMMENTLIST;
            private List<LIKELISTBean> LIKELIST;
            private List<PICTURELISTBean> PICTURELIST;
            /**
             * foldType, praiseFoldType and commentFoldType are plain ints with no range check. Any
             * int is accepted, and 0 is what an untouched object reports.
             */
            private int foldType;
            private int praiseFoldType;
            private int commentFoldType;
            private String if_followed;
            /**
             * crt_timestamp is a long while T_CRT_TM is a String, and the two are set
             * independently; no method derives one from the other.
             */
            private long crt_timestamp;
            /**
             * currentPage defaults to 0 and is only stored and returned here.
             */
            private int currentPage;

            public int getCurrentPage() {
                return currentPage;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            /**
             * Returns the primitive long as stored, which is 0 when setCrt_timestamp has never
             * been called.
             */
            public long getCrt_timestamp() {
                return crt_timestamp;
            }

            public void setCrt_timestamp(long crt_timestamp) {
                this.crt_timestamp = crt_timestamp;
            }

            /**
             * if_followed is a String rather than a boolean, so callers compare its text and have
             * to handle null.
             */
            public String getIf_followed() {
                return if_followed;
            }

            public void setIf_followed(String if_followed) {
                this.if_followed = if_followed;
            }

            public int getCommentFoldType() {
                return commentFoldType;
            }

            public void setCommentFoldType(int commentFoldType) {
                this.commentFoldType = commentFoldType;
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

            public ARTICLEBean getARTICLE() {
                return ARTICLE;
            }

            public String getASSESS() {
                return ASSESS;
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

            /**
             * Returns the primitive value directly, so unlike the String getters around it this
             * never returns null.
             */
            public int getN_CAI_NUM() {
                return N_CAI_NUM;
            }

            public int getN_COMMENT_NUM() {
                return N_COMMENT_NUM;
            }

            public int getN_ZAN_NUM() {
                return N_ZAN_NUM;
            }

            public String getRELATION() {
                return RELATION;
            }

            public String getT_CRT_TM() {
                return T_CRT_TM;
            }

            public void setARTICLE(ARTICLEBean ARTICLE) {
                this.ARTICLE = ARTICLE;
            }

            public void setASSESS(String ASSESS) {
                this.ASSESS = ASSESS;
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

            /**
             * Any int is accepted, including negative values, because the setter performs no
             * check.
             */
            public void setN_CAI_NUM(int N_CAI_NUM) {
                this.N_CAI_NUM = N_CAI_NUM;
            }

            public void setN_COMMENT_NUM(int N_COMMENT_NUM) {
                this.N_COMMENT_NUM = N_COMMENT_NUM;
            }

            public void setN_ZAN_NUM(int N_ZAN_NUM) {
                this.N_ZAN_NUM = N_ZAN_NUM;
            }

            public void setRELATION(String RELATION) {
                this.RELATION = RELATION;
            }

            public void setT_CRT_TM(String T_CRT_TM) {
                this.T_CRT_TM = T_CRT_TM;
            }

            public List<COMMENTLISTBean> getCOMMENTLIST() {
                return COMMENTLIST;
            }

            /**
             * Stores the argument itself, so passing null clears the list. If the caller keeps
             * mutating the list it passed in, this bean reflects those changes.
             */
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
             * ARTICLEBean has its own C_IMG and C_NICKNAME fields, separate from the same-named
             * fields of MomentsBean, so setting a value on one object leaves the other untouched.
             */
            public static class ARTICLEBean {

                private String ARTICLE_ID;
                private String C_IMG;
                private String C_INTRODUCE;
                private String C_NICKNAME;
                private String C_TITLE;
                private String C_TITLE_IMG;
                private String EXIST_TITLE_IMG;
                private String T_RELEASE_TM;
                private String article_url;
                private String source;

                /**
                 * The accessors for article_url, source, c_auth_level and c_type come before
                 * c_auth_level and c_type are declared. Java resolves field names across the whole
                 * class body, so this order has no effect on behavior.
                 */
                public String getArticle_url() {
                    return article_url;
                }

                public void setArticle_url(String article_url) {
                    this.article_url = article_url;
                }

                public String getSource() {
                    return source;
                }

                public void setSource(String source) {
                    this.source = source;
                }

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

                /**
                 * c_auth_level is a different field from C_AUTH_LEVEL on MomentsBean, because Java
                 * names are case-sensitive and the two fields belong to different classes.
                 */
                private String c_auth_level;
                private String c_type;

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
            }

            /**
             * FORWARDMOMENTSBean is a separate object with its own C_CONTENT, C_GID, C_NICKNAME,
             * C_UID and MOMENTS_ID. It shares none of them with the enclosing MomentsBean's fields
             * of the same names.
             */
            public static class FORWARDMOMENTSBean {

                private String C_AID;
                private String C_CONTENT;
                private String C_GID;
                private String C_NICKNAME;
                private String C_UID;
                /**
                 * ISEXIST is the only boolean in this nested type. As a primitive it defaults to
                 * false, so a FORWARDMOMENTSBean built without calling setISEXIST reports false
                 * from isISEXIST.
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
                 * Uses the is-prefix form for a boolean getter and returns the stored primitive
                 * directly.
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
             * Instances of this type are what MomentsBean's COMMENTLIST holds. The class has only
             * String fields and no reference back to any MomentsBean that lists it.
             */
            public static class COMMENTLISTBean {

                private String AUTHLEVEL;
                private String C_CONTENT;
                /**
                 * C_REPLY_UID, R_AUTHLEVEL and R_NICKNAME are independent fields; nothing here
                 * requires them to be set together or left null together.
                 */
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
             * Instances fill MomentsBean's LIKELIST. The class is four String fields with matching
             * getters and setters and no logic.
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
             * Instances fill PICTURELIST. PATH and PATH_SMALL are stored separately, so setting
             * one never fills in the other.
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

                /**
                 * Like every setter in this file, stores the argument as given, null included,
                 * without trimming or checking it.
                 */
                public void setPATH_SMALL(String PATH_SMALL) {
                    this.PATH_SMALL = PATH_SMALL;
                }
            }
        }
    }
}
