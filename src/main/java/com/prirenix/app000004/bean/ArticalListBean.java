/*
 * Holds one list-page response as plain data. The outer class carries the status fields
 * resultCode, resultMsg and resultState next to a DataBean payload. DataBean groups the paging
 * info, a refresh time and several lists: articles, search keys, headlines, second headlines,
 * cailianlist entries and an untyped advertisement list. Each type is a mutable holder whose
 * getters return exactly what the matching setter last stored, with no copying, checks or defaults
 * beyond Java's null, 0 and false. SecondHeadlineListBean also implements Parcelable, so its
 * string fields can be written to and rebuilt from a Parcel in one fixed order.
 */
package com.prirenix.app000004.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level response holder. Nothing here ties resultState to data, so callers must check
 * getData() for null on their own, whatever the status fields say.
 */
public class ArticalListBean  {

    /**
     * Payload, which stays null until setData is called.
     */
    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * A primitive, so it reads false when never set, which cannot be told apart from an explicit
     * false.
     */
    private boolean resultState;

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

    public boolean isResultState() {
        return resultState;
    }

    public void setResultState(boolean resultState) {
        this.resultState = resultState;
    }

    /**
     * Groups everything one list page returns. Each list field is null, not empty, until its
     * setter runs, so loops over getArticleList() and the other lists need a null check first.
     */
    public static class DataBean {

        /**
         * Null until set; it holds the int paging numbers plus a nested PdBean.
         */
        private PageBean page;
        /**
         * Kept as the raw string, with no parsing or format check here.
         */
        private String refreshTime;
        private List<ArticleListBean> articleList;
        private List<SearchKeyListBean> searchKeyList;

        /**
         * headlineList and secondHeadlineList use element types with the same seven string fields
         * but separate classes; only the second kind can be written to a Parcel.
         */
        private List<HeadlineListBean> headlineList;
        /**
         * The element type is left open as List<?>, so elements can only be read as Object, and
         * nothing but null can be added through this reference.
         */
        private List<?> advertisementList;
        private List<CailianlistBean> cailianlist;
        private List<SecondHeadlineListBean> secondHeadlineList;

        /**
         * Returns the stored list reference, not a copy, so changes made through it show up in
         * this DataBean; the other list getters behave the same way.
         */
        public List<SecondHeadlineListBean> getSecondHeadlineList() {
            return secondHeadlineList;
        }

        public void setSecondHeadlineList(List<SecondHeadlineListBean> secondHeadlineList) {
            this.secondHeadlineList = secondHeadlineList;
        }

        public List<HeadlineListBean> getHeadlineList() {
            return headlineList;
        }

        public void setHeadlineList(List<HeadlineListBean> headlineList) {
            this.headlineList = headlineList;
        }

        public List<?> getAdvertisementList() {
            return advertisementList;
        }

        public void setAdvertisementList(List<?> advertisementList) {
            this.advertisementList = advertisementList;
        }

        public List<CailianlistBean> getCailianlist() {
            return cailianlist;
        }

        public void setCailianlist(List<CailianlistBean> cailianlist) {
            this.cailianlist = cailianlist;
        }

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public String getRefreshTime() {
            return refreshTime;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }

        public List<ArticleListBean> getArticleList() {
            return articleList;
        }

        public void setArticleList(List<ArticleListBean> articleList) {
            this.articleList = articleList;
        }

        public List<SearchKeyListBean> getSearchKeyList() {
            return searchKeyList;
        }

        public void setSearchKeyList(List<SearchKeyListBean> searchKeyList) {
            this.searchKeyList = searchKeyList;
        }

        /**
         * Flat entry with a brief, a title and three int fields. ID, RECOMMEND and TYPE read 0
         * when unset, so a 0 cannot be told apart from a missing value.
         */
        public static class CailianlistBean {

            private String BRIEF;
            private int ID;
            private int RECOMMEND;
            private String TITLE;
            private int TYPE;

            public String getBRIEF() {
                return BRIEF;
            }

            public void setBRIEF(String BRIEF) {
                this.BRIEF = BRIEF;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getRECOMMEND() {
                return RECOMMEND;
            }

            public void setRECOMMEND(int RECOMMEND) {
                this.RECOMMEND = RECOMMEND;
            }

            public String getTITLE() {
                return TITLE;
            }

            public void setTITLE(String TITLE) {
                this.TITLE = TITLE;
            }

            public int getTYPE() {
                return TYPE;
            }

            public void setTYPE(int TYPE) {
                this.TYPE = TYPE;
            }
        }

        /**
         * Paging numbers for the list, stored side by side. The class never checks them against
         * each other; for example, totalPage is not recomputed from totalResult and showCount.
         */
        public static class PageBean {

            /**
             * A primitive boolean, read as false when never set.
             */
            private boolean entityOrField;
            private int totalResult;
            private int showCount;
            private int totalPage;
            private int currentPage;
            /**
             * currentPage and currentResult are separate ints that nothing keeps in step. For
             * example, a currentPage of 3 with a showCount of 10 is not turned into a
             * currentResult of 20 here; whatever was set is returned.
             */
            private int currentResult;
            /**
             * Nested PdBean. It has its own string currentPage and showCount, independent of the
             * int fields above, so the two copies can differ.
             */
            private PdBean pd;

            public boolean isEntityOrField() {
                return entityOrField;
            }

            public void setEntityOrField(boolean entityOrField) {
                this.entityOrField = entityOrField;
            }

            public int getTotalResult() {
                return totalResult;
            }

            public void setTotalResult(int totalResult) {
                this.totalResult = totalResult;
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

            public PdBean getPd() {
                return pd;
            }

            public void setPd(PdBean pd) {
                this.pd = pd;
            }

            /**
             * Every field is a string except checkParamState. Numeric-looking values such as
             * currentPage and showCount stay text, so callers convert them, e.g.
             * Integer.parseInt(getCurrentPage()), and must handle null or non-digit text
             * themselves.
             */
            public static class PdBean {

                private String CHANNEL_ID;
                private String commonParamsKey2;
                /**
                 * String twin of PageBean.currentPage; "2" here and 2 there are unrelated copies
                 * that can disagree.
                 */
                private String currentPage;
                private String N_TYPE;
                private String showCount;
                private String commonParamsKey1;
                private String TOKEN;
                /**
                 * Paired with checkParamMsg, but the bean does not link the two, so a message may
                 * be present whatever this flag says.
                 */
                private boolean checkParamState;
                private String checkParamMsg;

                public String getCHANNEL_ID() {
                    return CHANNEL_ID;
                }

                public void setCHANNEL_ID(String CHANNEL_ID) {
                    this.CHANNEL_ID = CHANNEL_ID;
                }

                public String getCommonParamsKey2() {
                    return commonParamsKey2;
                }

                public void setCommonParamsKey2(String commonParamsKey2) {
                    this.commonParamsKey2 = commonParamsKey2;
                }

                public String getCurrentPage() {
                    return currentPage;
                }

                public void setCurrentPage(String currentPage) {
                    this.currentPage = currentPage;
                }

                public String getN_TYPE() {
                    return N_TYPE;
                }

                public void setN_TYPE(String N_TYPE) {
                    this.N_TYPE = N_TYPE;
                }

                public String getShowCount() {
                    return showCount;
                }

                public void setShowCount(String showCount) {
                    this.showCount = showCount;
                }

                public String getCommonParamsKey1() {
                    return commonParamsKey1;
                }

                public void setCommonParamsKey1(String commonParamsKey1) {
                    this.commonParamsKey1 = commonParamsKey1;
                }

                public String getTOKEN() {
                    return TOKEN;
                }

                public void setTOKEN(String TOKEN) {
                    this.TOKEN = TOKEN;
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
            }
        }


        /**
         * Headline entry with the same seven string fields as SecondHeadlineListBean, plus an
         * IMGLIST of IMGLISTBeanX. Unlike that class, it is not Parcelable.
         */
        public static class HeadlineListBean {

            private String ARTICLE_ID;
            private String C_IMG;
            private String article_url;
            private String C_NICKNAME;
            private String C_TITLE;
            private String C_PROPERTY;
            private String C_UID;
            /**
             * Image list, which is null until set; each element carries a PATH string and a C_NAME
             * string.
             */
            private List<IMGLISTBeanX> IMGLIST;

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

            public String getArticle_url() {
                return article_url;
            }

            public void setArticle_url(String article_url) {
                this.article_url = article_url;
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

            public String getC_PROPERTY() {
                return C_PROPERTY;
            }

            public void setC_PROPERTY(String C_PROPERTY) {
                this.C_PROPERTY = C_PROPERTY;
            }

            public String getC_UID() {
                return C_UID;
            }

            public void setC_UID(String C_UID) {
                this.C_UID = C_UID;
            }

            public List<IMGLISTBeanX> getIMGLIST() {
                return IMGLIST;
            }

            public void setIMGLIST(List<IMGLISTBeanX> IMGLIST) {
                this.IMGLIST = IMGLIST;
            }

            /**
             * Has the same two fields as IMGLISTBean and IMGLISTBeanXX but is a distinct type. A
             * list of one cannot be assigned to a field typed with another without copying each
             * element across.
             */
            public static class IMGLISTBeanX {

                private String PATH;
                private String C_NAME;

                public String getPATH() {
                    return PATH;
                }

                public void setPATH(String PATH) {
                    this.PATH = PATH;
                }

                public String getC_NAME() {
                    return C_NAME;
                }

                public void setC_NAME(String C_NAME) {
                    this.C_NAME = C_NAME;
                }
            }
        }

        /**
         * Article entry for the main list. N_LIKE_NUM, N_COMMENT_NUM, N_WATCH_NUM and
         * N_DISLIKE_NUM are ints that read 0 when unset, while the id, text, image and time fields
         * are strings that read null.
         */
        public static class ArticleListBean {

            private int N_LIKE_NUM;
            private String ARTICLE_ID;
            private String C_IMG;
            private String article_url;
            private int N_COMMENT_NUM;
            private String C_TITLE;
            /**
             * A double, so amounts are binary floating point; for example, 0.1 + 0.2 gives
             * 0.30000000000000004. Round or format the value before displaying or comparing it.
             */
            private double N_REWARD_MONEY;
            private String C_NICKNAME;
            private String C_INTRODUCE;
            private String C_UID;
            private int N_WATCH_NUM;
            /**
             * Release time kept as an unparsed string.
             */
            private String T_RELEASE_TM;
            private int N_DISLIKE_NUM;
            /**
             * Null until set. It holds IMGLISTBean elements, a different type from the headline
             * image lists.
             */
            private List<IMGLISTBean> IMGLIST;

            /**
             * ASSESS and C_TITLEIMG_TYPE are declared below their accessors, which Java allows
             * because fields belong to the whole class body.
             */
            public String getASSESS() {
                return ASSESS;
            }

            public void setASSESS(String ASSESS) {
                this.ASSESS = ASSESS;
            }

            private String ASSESS;

            public String getC_TITLEIMG_TYPE() {
                return C_TITLEIMG_TYPE;
            }

            /**
             * Assigns without this. because the parameter is spelled c_TITLEIMG_TYPE, which
             * differs in case from the field, so nothing is shadowed. Renaming the parameter to
             * match the field would make this. necessary again.
             */
            public void setC_TITLEIMG_TYPE(String c_TITLEIMG_TYPE) {
                C_TITLEIMG_TYPE = c_TITLEIMG_TYPE;
            }

            //是否存在标题封面图片 1存在   3不存在
            private String C_TITLEIMG_TYPE;



            public int getN_LIKE_NUM() {
                return N_LIKE_NUM;
            }

            public void setN_LIKE_NUM(int N_LIKE_NUM) {
                this.N_LIKE_NUM = N_LIKE_NUM;
            }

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

            public String getArticle_url() {
                return article_url;
            }

            public void setArticle_url(String article_url) {
                this.article_url = article_url;
            }

            public int getN_COMMENT_NUM() {
                return N_COMMENT_NUM;
            }

            public void setN_COMMENT_NUM(int N_COMMENT_NUM) {
                this.N_COMMENT_NUM = N_COMMENT_NUM;
            }

            public String getC_TITLE() {
                return C_TITLE;
            }

            public void setC_TITLE(String C_TITLE) {
                this.C_TITLE = C_TITLE;
            }

            public double getN_REWARD_MONEY() {
                return N_REWARD_MONEY;
            }

            public void setN_REWARD_MONEY(double N_REWARD_MONEY) {
                this.N_REWARD_MONEY = N_REWARD_MONEY;
            }

            public String getC_NICKNAME() {
                return C_NICKNAME;
            }

            public void setC_NICKNAME(String C_NICKNAME) {
                this.C_NICKNAME = C_NICKNAME;
            }

            public String getC_INTRODUCE() {
                return C_INTRODUCE;
            }

            public void setC_INTRODUCE(String C_INTRODUCE) {
                this.C_INTRODUCE = C_INTRODUCE;
            }

            public String getC_UID() {
                return C_UID;
            }

            public void setC_UID(String C_UID) {
                this.C_UID = C_UID;
            }

            public int getN_WATCH_NUM() {
                return N_WATCH_NUM;
            }

            public void setN_WATCH_NUM(int N_WATCH_NUM) {
                this.N_WATCH_NUM = N_WATCH_NUM;
            }

            public String getT_RELEASE_TM() {
                return T_RELEASE_TM;
            }

            public void setT_RELEASE_TM(String T_RELEASE_TM) {
                this.T_RELEASE_TM = T_RELEASE_TM;
            }

            public int getN_DISLIKE_NUM() {
                return N_DISLIKE_NUM;
            }

            public void setN_DISLIKE_NUM(int N_DISLIKE_NUM) {
                this.N_DISLIKE_NUM = N_DISLIKE_NUM;
            }

            public List<IMGLISTBean> getIMGLIST() {
                return IMGLIST;
            }

            public void setIMGLIST(List<IMGLISTBean> IMGLIST) {
                this.IMGLIST = IMGLIST;
            }

            /**
             * Image entry for ArticleListBean; PATH and C_NAME are stored exactly as given.
             */
            public static class IMGLISTBean {

                private String PATH;
                private String C_NAME;

                public String getPATH() {
                    return PATH;
                }

                public void setPATH(String PATH) {
                    this.PATH = PATH;
                }

                public String getC_NAME() {
                    return C_NAME;
                }

                public void setC_NAME(String C_NAME) {
                    this.C_NAME = C_NAME;
                }
            }
        }

        /**
         * One element of searchKeyList, wrapping a single keywords string.
         */
        public static class SearchKeyListBean {
            private String keywords;

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }
        }

        /**
         * Second-row headline entry that can travel through a Parcel, for example inside an Intent
         * or Bundle. Only the seven string fields are written, so IMGLIST is always null on an
         * instance rebuilt from a Parcel.
         */
        public static class SecondHeadlineListBean implements Parcelable {

            private String ARTICLE_ID;//文章ID
            private String C_IMG;//缩略图
            private String article_url;//URL地址
            private String C_NICKNAME;//作者昵称
            private String C_TITLE;//文章标题
            private String C_PROPERTY;//文章属性
            private String C_UID;//作者UID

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

            public String getArticle_url() {
                return article_url;
            }

            public void setArticle_url(String article_url) {
                this.article_url = article_url;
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

            public String getC_PROPERTY() {
                return C_PROPERTY;
            }

            public void setC_PROPERTY(String C_PROPERTY) {
                this.C_PROPERTY = C_PROPERTY;
            }

            public String getC_UID() {
                return C_UID;
            }

            public void setC_UID(String C_UID) {
                this.C_UID = C_UID;
            }

            public List<IMGLISTBeanXX> getIMGLIST() {
                return IMGLIST;
            }

            public void setIMGLIST(List<IMGLISTBeanXX> IMGLIST) {
                this.IMGLIST = IMGLIST;
            }

            /**
             * Declared after its accessors, and left out of both writeToParcel and the Parcel
             * constructor.
             */
            private List<IMGLISTBeanXX> IMGLIST;

            /**
             * Reads fields in the exact order writeToParcel writes them: C_NICKNAME, C_PROPERTY,
             * C_UID, C_IMG, ARTICLE_ID, C_TITLE, article_url. Parcel strings carry no names, so
             * swapping two reads would silently put, say, the nickname into C_PROPERTY. As the
             * only declared constructor, it also removes Java's default no-argument one.
             */
            protected SecondHeadlineListBean(Parcel in) {
                C_NICKNAME = in.readString();
                C_PROPERTY = in.readString();
                C_UID = in.readString();
                C_IMG = in.readString();
                ARTICLE_ID = in.readString();
                C_TITLE = in.readString();
                article_url = in.readString();
            }

            /**
             * Returns 0 because only strings are written, with no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes seven strings in a fixed order that the Parcel constructor must mirror, and
             * ignores flags. A null field is written as a null string and read back as null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(C_NICKNAME);
                dest.writeString(C_PROPERTY);
                dest.writeString(C_UID);
                dest.writeString(C_IMG);
                dest.writeString(ARTICLE_ID);
                dest.writeString(C_TITLE);
                dest.writeString(article_url);
            }



            /**
             * The Parcelable mechanism looks up this public static final CREATOR field to rebuild
             * instances; createFromParcel delegates to the protected Parcel constructor.
             */
            public static final Creator<SecondHeadlineListBean> CREATOR = new Creator<SecondHeadlineListBean>() {
                @Override
                public SecondHeadlineListBean createFromParcel(Parcel in) {
                    return new SecondHeadlineListBean(in);
                }

                @Override
                public SecondHeadlineListBean[] newArray(int size) {
                    // Only allocates an array of the given size, so every element starts as null.
                    return new SecondHeadlineListBean[size];
                }
            };

            /**
             * Image entry used by SecondHeadlineListBean. It does not implement Parcelable itself.
             */
            public static class IMGLISTBeanXX {

                private String PATH;
                private String C_NAME;

                public String getPATH() {
                    return PATH;
                }

                public void setPATH(String PATH) {
                    this.PATH = PATH;
                }

                public String getC_NAME() {
                    return C_NAME;
                }

                public void setC_NAME(String C_NAME) {
                    this.C_NAME = C_NAME;
                }
            }





        }


    }


}
