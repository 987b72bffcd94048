/*
 * Holds one paged response listing the current user's favorited posts (我收藏的文章列表): a status triple
 * of resultCode, resultMsg and resultState beside a data payload. The payload pairs paging details
 * with a list of MyfavoriteBean items. A reader goes from data to myfavorite and then to each
 * item's nested article, forwarded post, comment, like and picture objects. Every class here only
 * stores and returns values: setters keep what they are given, getters hand back the same
 * references, and nothing is validated, copied or derived. Reference fields stay null and numeric
 * fields stay 0 until a setter runs, so callers must null-check nested beans and lists before
 * walking them.
 */
package com.prirenix.app000004.bean;

import java.util.List;

//获取我收藏的文章列表
public class MyCollectFriendCircleBean {
    /**
     * resultCode : 000
     * resultMsg : 成功
     * resultState : true
     */

    private DataBean data;
    /**
     * resultCode, resultMsg and resultState are three independent fields and no code here ties one
     * to another; the sample pairs code 000 with state true, so a caller that checks only one of
     * them relies on the server keeping them in step.
     */
    private String resultCode;
    private String resultMsg;
    private boolean resultState;

    /**
     * Returns null when no payload was set, so check it before reaching for getPage or
     * getMyfavorite.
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

    /**
     * A primitive boolean, so an unset state reads as false rather than null and cannot be told
     * apart from an explicit false.
     */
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
     * The paging block and the item list are separate fields; nothing compares the list's size
     * with page.showCount or page.totalResult.
     */
    public static class DataBean {
        private PageBean page;
        private List<MyfavoriteBean> myfavorite;

        public PageBean getPage() {
            return page;
        }

        /**
         * Returns the stored list itself, or null if none was set; adding or removing through it
         * changes this bean's contents directly.
         */
        public List<MyfavoriteBean> getMyfavorite() {
            return myfavorite;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public void setMyfavorite(List<MyfavoriteBean> myfavorite) {
            this.myfavorite = myfavorite;
        }

        /**
         * Every value is stored as given and none is computed. With the sample showCount 10 and
         * totalResult 2, the ceiling of 2 / 10 gives the sample totalPage of 1, but this class
         * would equally keep a totalPage that disagrees with the other two. Unset ints read as 0
         * and entityOrField reads as false.
         */
        public static class PageBean {
            /**
             * currentPage : 0
             * currentResult : 0
             * entityOrField : true
             * showCount : 10
             * totalPage : 1
             * totalResult : 2
             */

            private int currentPage;
            private int currentResult;
            private boolean entityOrField;
            /**
             * The only nested object in the paging block; it stays null unless setPd runs, so
             * guard getPd() before reading its fields.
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

            /**
             * Returns the same PdBean instance that was stored, so edits through it are seen by
             * every holder of this page.
             */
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
             * Per the sample above, commonParamsKey1 and commonParamsKey2 hold the names TOKEN and
             * USER_ID, which match the names of the first two fields below; the class does not
             * look one up from the other, so each must be read on its own. momentsOrArticle is
             * kept as text (sample 1), so compare it with equals rather than parsing it as a
             * number.
             */
            public static class PdBean {
                /**
                 * checkParamMsg :
                 * checkParamState : true
                 * commonParamsKey1 : TOKEN
                 * commonParamsKey2 : USER_ID
                 * momentsOrArticle : 1
                 */

                private String TOKEN;
                private String USER_ID;
                private String checkParamMsg;
                /**
                 * checkParamMsg and checkParamState are set separately; the sample pairs an empty
                 * message with state true, so an empty message alone says nothing about the state.
                 */
                private boolean checkParamState;
                private String commonParamsKey1;
                private String commonParamsKey2;
                private String momentsOrArticle;

                public String getTOKEN() {
                    return TOKEN;
                }

                public String getUSER_ID() {
                    return USER_ID;
                }

                public String getCheckParamMsg() {
                    return checkParamMsg;
                }

                /**
                 * Unset, this reads false, the same as a reported failure.
                 */
                public boolean isCheckParamState() {
                    return checkParamState;
                }

                public String getCommonParamsKey1() {
                    return commonParamsKey1;
                }

                public String getCommonParamsKey2() {
                    return commonParamsKey2;
                }

                public String getMomentsOrArticle() {
                    return momentsOrArticle;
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

                public void setMomentsOrArticle(String momentsOrArticle) {
                    this.momentsOrArticle = momentsOrArticle;
                }
            }
        }

        /**
         * One favorited entry. Alongside the fields in the sample it keeps three int fold states,
         * initialised to 0, that change only through their own setters. The sample lists ASSESS as
         * false and EXIST as true, yet both are declared String, so test them as text, for example
         * "true".equals(getEXIST()), rather than as booleans. ARTICLE, C_CONTENT, C_MID, C_UID,
         * USER_ID, MOMENTS_URL and the three lists do not appear in the sample and may stay null.
         */
        public static class MyfavoriteBean {
            /**
             * ASSESS : false
             * C_AUTH_LEVEL : 0
             * C_IMG :
             * C_LATITUDE : null
             * C_LONGITUDE : null
             * C_NICKNAME : 匿名
             * C_PLACE_NAME : 不需要显示地理位置
             * C_TOPIC : 快去看吧
             * EXIST : true
             * FAVORITE_ID : 8889349634312933376
             * FORWARDMOMENTS : {"C_AID":"0","C_CONTENT":"","C_GID":"","C_NICKNAME":"","C_UID":"","ISEXIST":false,"MOMENTS_ID":""}
             * MOMENTS_ID : 8857831464637972480
             * N_CAI_NUM : 0
             * N_COMMENT_NUM : 2
             * N_ZAN_NUM : 2
             * RELATION : 1
             * T_CRT_TM : 2017-08-14 15:44:47
             * if_followed : 0
             */

            private ARTICLEBean ARTICLE;
            /**
             * Kept as String even though the sample value is a boolean word, so a null check and a
             * text comparison are both needed.
             */
            private String ASSESS;
            private String C_AUTH_LEVEL;
            private String C_CONTENT;
            private String C_IMG;
            /**
             * Latitude and longitude are strings, and the sample gives null for both, so check for
             * null before any numeric parse.
             */
            private String C_LATITUDE;
            private String C_LONGITUDE;
            private String C_MID;
            private String C_NICKNAME;
            private String C_PLACE_NAME;
            private String C_UID;
            private String C_TOPIC;
            private String EXIST;
            /**
             * FAVORITE_ID and MOMENTS_ID are kept as text; sample ids such as 8889349634312933376
             * run to 19 digits, so compare them with equals on the string and not by reference.
             */
            private String FAVORITE_ID;
            /**
             * In the sample this object is present even though its ISEXIST is false and its ids
             * are empty, so a non-null value does not mean a forwarded post exists; check
             * isISEXIST() first.
             */
            private FORWARDMOMENTSBean FORWARDMOMENTS;
            private String MOMENTS_ID;
            /**
             * N_CAI_NUM, N_COMMENT_NUM and N_ZAN_NUM default to 0 and are never recomputed from
             * the lists; a sample N_COMMENT_NUM of 2 is not guaranteed to equal
             * COMMENTLIST.size(), which may also be null.
             */
            private int N_CAI_NUM;
            private int N_COMMENT_NUM;
            private int N_ZAN_NUM;
            private String RELATION;
            /**
             * Creation time kept as text and not parsed here.
             */
            private String T_CRT_TM;
            private String USER_ID;
            private String MOMENTS_URL;
            /**
             * A String with sample value 0, so compare it as text.
             */
            private String if_followed;
            /**
             * COMMENTLIST, LIKELIST and PICTURELIST stay null until set; an empty list and a
             * missing one must both be handled.
             */
            private List<COMMENTLISTBean> COMMENTLIST;
            private List<LIKELISTBean> LIKELIST;
            private List<PICTURELISTBean> PICTURELIST;

            //评论折叠状态
            private int foldType = 0;

            //点赞折叠状态
            private int praiseFoldType = 0;

            //评论折叠状态
            private int commentFoldType = 0;

            /**
             * The three fold pairs each touch only their own field: setting commentFoldType leaves
             * foldType and praiseFoldType unchanged, even though two fields share the same
             * existing description.
             */
            public int getCommentFoldType() {
                return commentFoldType;
            }

            public void setCommentFoldType(int commentFoldType) {
                this.commentFoldType = commentFoldType;
            }

            /**
             * Starts at 0 from the field initialiser and keeps whatever int it is set to; no range
             * is enforced.
             */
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

            /**
             * Returns null when the entry carries no article, so guard it before reading title or
             * id.
             */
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

            public String getC_UID() {
                return C_UID;
            }

            public String getC_TOPIC() {
                return C_TOPIC;
            }

            public String getEXIST() {
                return EXIST;
            }

            public String getFAVORITE_ID() {
                return FAVORITE_ID;
            }

            /**
             * Returns the stored forward object itself; see the ISEXIST rule on its field before
             * using its contents.
             */
            public FORWARDMOMENTSBean getFORWARDMOMENTS() {
                return FORWARDMOMENTS;
            }

            public String getMOMENTS_ID() {
                return MOMENTS_ID;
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

            public String getRELATION() {
                return RELATION;
            }

            /**
             * Returns the raw time text; any parsing and its failure handling belong to the
             * caller.
             */
            public String getT_CRT_TM() {
                return T_CRT_TM;
            }

            public String getUSER_ID() {
                return USER_ID;
            }

            /**
             * Not in the sample, so this may be null.
             */
            public String getMOMENTS_URL() {
                return MOMENTS_URL;
            }

            public String getIf_followed() {
                return if_followed;
            }

            public List<COMMENTLISTBean> getCOMMENTLIST() {
                return COMMENTLIST;
            }

            public List<LIKELISTBean> getLIKELIST() {
                return LIKELIST;
            }

            /**
             * Returns the stored list reference, or null; changes made through it stay in this
             * entry.
             */
            public List<PICTURELISTBean> getPICTURELIST() {
                return PICTURELIST;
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

            public void setC_UID(String C_UID) {
                this.C_UID = C_UID;
            }

            public void setC_TOPIC(String C_TOPIC) {
                this.C_TOPIC = C_TOPIC;
            }

            public void setEXIST(String EXIST) {
                this.EXIST = EXIST;
            }

            public void setFAVORITE_ID(String FAVORITE_ID) {
                this.FAVORITE_ID = FAVORITE_ID;
            }

            public void setFORWARDMOMENTS(FORWARDMOMENTSBean FORWARDMOMENTS) {
                this.FORWARDMOMENTS = FORWARDMOMENTS;
            }

            public void setMOMENTS_ID(String MOMENTS_ID) {
                this.MOMENTS_ID = MOMENTS_ID;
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

            public void setRELATION(String RELATION) {
                this.RELATION = RELATION;
            }

            public void setT_CRT_TM(String T_CRT_TM) {
                this.T_CRT_TM = T_CRT_TM;
            }

            public void setUSER_ID(String USER_ID) {
                this.USER_ID = USER_ID;
            }

            public void setMOMENTS_URL(String MOMENTS_URL) {
                this.MOMENTS_URL = MOMENTS_URL;
            }

            public void setIf_followed(String if_followed) {
                this.if_followed = if_followed;
            }

            public void setCOMMENTLIST(List<COMMENTLISTBean> COMMENTLIST) {
                this.COMMENTLIST = COMMENTLIST;
            }

            public void setLIKELIST(List<LIKELISTBean> LIKELIST) {
                this.LIKELIST = LIKELIST;
            }

            public void setPICTURELIST(List<PICTURELISTBean> PICTURELIST) {
                this.PICTURELIST = PICTURELIST;
            }

            /**
             * The article attached to a favorited entry. Its c_auth_level is a separate field from
             * the enclosing entry's C_AUTH_LEVEL, and its C_IMG and C_NICKNAME are separate from
             * the entry's fields of the same names. EXIST_TITLE_IMG is declared String although
             * the sample value is false, and C_TITLE_IMG is empty in the sample, so test the flag
             * as text before using the image.
             */
            public static class ARTICLEBean {
                /**
                 * ARTICLE_ID : 8857827507412164608
                 * C_IMG :
                 * C_INTRODUCE :
                 * C_NICKNAME : 匿名
                 * C_TITLE : 12121
                 * C_TITLE_IMG :
                 * EXIST_TITLE_IMG : false
                 * T_RELEASE_TM : 2017-8-10 07:45:13
                 * source : 原创
                 * c_auth_level :
                 * c_type : 说图转文
                 */

                private String ARTICLE_ID;
                private String C_IMG;
                private String C_INTRODUCE;
                private String C_NICKNAME;
                private String C_TITLE;
                private String C_TITLE_IMG;
                private String EXIST_TITLE_IMG;
                /**
                 * Release time kept as text; the sample writes the month without a leading zero,
                 * unlike the item's T_CRT_TM, so one date pattern may not parse both.
                 */
                private String T_RELEASE_TM;
                private String article_url;
                private String source;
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

                /**
                 * Not in the sample, so this may be null.
                 */
                public String getArticle_url() {
                    return article_url;
                }

                public String getSource() {
                    return source;
                }

                public String getC_auth_level() {
                    return c_auth_level;
                }

                public String getC_type() {
                    return c_type;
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

                public void setArticle_url(String article_url) {
                    this.article_url = article_url;
                }

                public void setSource(String source) {
                    this.source = source;
                }

                public void setC_auth_level(String c_auth_level) {
                    this.c_auth_level = c_auth_level;
                }

                public void setC_type(String c_type) {
                    this.c_type = c_type;
                }
            }

            /**
             * The forwarded post inside an entry. ISEXIST is the only boolean here and, unset,
             * reads false. In the sample C_AID is 0 while the other ids are empty strings, so
             * empty text, not null, marks an absent value there.
             */
            public static class FORWARDMOMENTSBean {
                /**
                 * C_AID : 0
                 * C_CONTENT :
                 * C_GID :
                 * C_NICKNAME :
                 * C_UID :
                 * ISEXIST : false
                 * MOMENTS_ID :
                 */

                private String C_AID;
                private String C_CONTENT;
                private String C_GID;
                private String C_NICKNAME;
                private String C_UID;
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
                 * Check this before reading the other fields; the sample shows them empty when it
                 * is false.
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
             * One comment on a favorited post. AUTHLEVEL and R_AUTHLEVEL are separate text fields
             * (sample 2 and 0), as are NICKNAME and R_NICKNAME; C_UID and NICKNAME do not appear
             * in the sample and may be null.
             */
            public static class COMMENTLISTBean {
                /**
                 * C_CONTENT : 哈哈
                 * C_REPLY_UID :
                 * MOMENTSCOMMENT_ID : 8857832280021975040
                 * R_NICKNAME : 匿名
                 * AUTHLEVEL : 2
                 * R_AUTHLEVEL : 0
                 */

                private String C_CONTENT;
                private String C_REPLY_UID;
                private String C_UID;
                private String MOMENTSCOMMENT_ID;
                private String NICKNAME;
                private String R_NICKNAME;
                private String AUTHLEVEL;
                private String R_AUTHLEVEL;

                public String getC_CONTENT() {
                    return C_CONTENT;
                }

                /**
                 * Empty in the sample, so test for both null and empty text.
                 */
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

                public String getR_NICKNAME() {
                    return R_NICKNAME;
                }

                public String getAUTHLEVEL() {
                    return AUTHLEVEL;
                }

                public String getR_AUTHLEVEL() {
                    return R_AUTHLEVEL;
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

                public void setR_NICKNAME(String R_NICKNAME) {
                    this.R_NICKNAME = R_NICKNAME;
                }

                public void setAUTHLEVEL(String AUTHLEVEL) {
                    this.AUTHLEVEL = AUTHLEVEL;
                }

                /**
                 * The unqualified assignment reaches the field only because the parameter name
                 * differs in case; renaming the parameter to R_AUTHLEVEL without adding this.
                 * would assign the parameter to itself and leave the field null.
                 */
                public void setR_AUTHLEVEL(String r_AUTHLEVEL) {
                    R_AUTHLEVEL = r_AUTHLEVEL;
                }
            }

            /**
             * One like on a favorited post. Only MOMENTSASSESS_ID appears in the sample, so C_UID,
             * C_USER_IMG and C_USER_NAME may be null.
             */
            public static class LIKELISTBean {
                /**
                 * MOMENTSASSESS_ID : 8857201197803233280
                 */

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
             * One picture of a favorited post. In the sample PATH is a relative path with no
             * scheme or host, and C_EXT repeats its extension jpg; PATH_SMALL is absent from the
             * sample and may be null.
             */
            public static class PICTURELISTBean {
                /**
                 * C_EXT : jpg
                 * MOMENTSPICTURE_ID : 8857831158866370560
                 * PATH : upload/934e1ac7-15f3-49ab-96e5-80e01a6c3766.jpg
                 */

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

                /**
                 * May be null when only the full-size PATH was set.
                 */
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
