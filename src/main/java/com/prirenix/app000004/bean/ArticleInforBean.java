/*
 * Holds the response for a single article's details. The outer class has the same resultCode,
 * resultMsg and resultState status fields around a DataBean, which carries the article's strings
 * and counters plus a list of NewRewardUserListBean entries. Every type is a mutable holder whose
 * getters return the stored value or list reference unchanged, with Java's defaults (null, 0, 0.0)
 * when a setter was never called. Several yes/no facts, such as C_IS_REWARD, FAVORITE and ASSESS,
 * are kept as strings, so callers compare text rather than booleans.
 */
package com.prirenix.app000004.bean;

import java.util.List;

/**
 * Outer response. data is null until setData runs, so check it before reading any article field.
 */
public class ArticleInforBean {

    private DataBean data;
    private String resultCode;
    private String resultMsg;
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
     * Mixes types for similar values. N_COMMENT_NUM, N_LIKE_NUM and N_WATCH_NUM are ints, while
     * N_WX_WATCH_NUM, N_WB_WATCH_NUM, N_TT_WATCH_NUM and N_XQ_WATCH_NUM are strings. Summing them
     * needs, for example, Integer.parseInt on each string one, guarded against null and non-digit
     * text.
     */
    public static class DataBean {
        /**
         * Null until set; each element holds a C_IMG string and a moneylog_id string.
         */
        private List<NewRewardUserListBean> newRewardUserList;

        public List<NewRewardUserListBean> getNewRewardUserList() {
            return newRewardUserList;
        }

        public void setNewRewardUserList(List<NewRewardUserListBean> newRewardUserList) {
            this.newRewardUserList = newRewardUserList;
        }

        private String share_url; //分享地址
        private String C_IS_REWARD; //是否已经打赏
        private String C_TITLE; //文章标题
        private String C_UID; //用户UID
        /**
         * Stored as a string like the other per-source watch counts; the bean never combines any
         * of them into N_WATCH_NUM.
         */
        private String N_WX_WATCH_NUM;
        private String N_WB_WATCH_NUM; //微博头条阅读量
        private String ARTICLE_ID; //文章ID
        private String N_TT_WATCH_NUM; //头条阅读量
        private String ARTICLE_OFFICIAL; //是否官文 0否 1是
        private String C_AUTH_COMPANY;
        private String T_RELEASE_TM; //文章发表时间
        private String article_url; //url地址
        /**
         * EXIST_TITLE_IMG and C_TITLE_IMG are independent strings; nothing here clears or checks
         * one based on the other.
         */
        private String EXIST_TITLE_IMG;
        private String C_TITLE_IMG;
        private String N_XQ_WATCH_NUM;
        private String C_AUTH_CONTENT;
        private String C_AUTH_LEVEL;
        private int N_COMMENT_NUM; //评论数
        private String C_INTRODUCE; //简介
        private String audio_url; //语音URL
        private int N_LIKE_NUM; //点赞数量
        private String C_NICKNAME; //昵称
        /**
         * A double, unlike the string counters, so it reads 0.0 when unset and is subject to
         * binary rounding when shown.
         */
        private double N_REWARD_MONEY;
        private String FAVORITE; //是否收藏
        private int N_WATCH_NUM; //阅读量
        private String C_IMG; //作者头像
        private String ASSESS; //是否点赞

        public String getC_IS_REWARD() {
            return C_IS_REWARD;
        }

        public void setC_IS_REWARD(String C_IS_REWARD) {
            this.C_IS_REWARD = C_IS_REWARD;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) { this.share_url = share_url; }

        public String getC_TITLE() {
            return C_TITLE;
        }

        public void setC_TITLE(String C_TITLE) {
            this.C_TITLE = C_TITLE;
        }

        public String getC_UID() {
            return C_UID;
        }

        public void setC_UID(String C_UID) {
            this.C_UID = C_UID;
        }

        public String getN_WX_WATCH_NUM() {
            return N_WX_WATCH_NUM;
        }

        public void setN_WX_WATCH_NUM(String N_WX_WATCH_NUM) {
            this.N_WX_WATCH_NUM = N_WX_WATCH_NUM;
        }

        public String getN_WB_WATCH_NUM() {
            return N_WB_WATCH_NUM;
        }

        public void setN_WB_WATCH_NUM(String N_WB_WATCH_NUM) {
            this.N_WB_WATCH_NUM = N_WB_WATCH_NUM;
        }

        public String getARTICLE_ID() {
            return ARTICLE_ID;
        }

        public void setARTICLE_ID(String ARTICLE_ID) {
            this.ARTICLE_ID = ARTICLE_ID;
        }

        public String getN_TT_WATCH_NUM() {
            return N_TT_WATCH_NUM;
        }

        public void setN_TT_WATCH_NUM(String N_TT_WATCH_NUM) {
            this.N_TT_WATCH_NUM = N_TT_WATCH_NUM;
        }

        public String getARTICLE_OFFICIAL() {
            return ARTICLE_OFFICIAL;
        }

        public void setARTICLE_OFFICIAL(String ARTICLE_OFFICIAL) {
            this.ARTICLE_OFFICIAL = ARTICLE_OFFICIAL;
        }

        public String getC_AUTH_COMPANY() {
            return C_AUTH_COMPANY;
        }

        public void setC_AUTH_COMPANY(String C_AUTH_COMPANY) {
            this.C_AUTH_COMPANY = C_AUTH_COMPANY;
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

        public String getEXIST_TITLE_IMG() {
            return EXIST_TITLE_IMG;
        }

        public void setEXIST_TITLE_IMG(String EXIST_TITLE_IMG) {
            this.EXIST_TITLE_IMG = EXIST_TITLE_IMG;
        }

        public String getC_TITLE_IMG() {
            return C_TITLE_IMG;
        }

        public void setC_TITLE_IMG(String C_TITLE_IMG) {
            this.C_TITLE_IMG = C_TITLE_IMG;
        }

        public String getN_XQ_WATCH_NUM() {
            return N_XQ_WATCH_NUM;
        }

        public void setN_XQ_WATCH_NUM(String N_XQ_WATCH_NUM) {
            this.N_XQ_WATCH_NUM = N_XQ_WATCH_NUM;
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

        public int getN_COMMENT_NUM() {
            return N_COMMENT_NUM;
        }

        public void setN_COMMENT_NUM(int N_COMMENT_NUM) {
            this.N_COMMENT_NUM = N_COMMENT_NUM;
        }

        public String getC_INTRODUCE() {
            return C_INTRODUCE;
        }

        public void setC_INTRODUCE(String C_INTRODUCE) {
            this.C_INTRODUCE = C_INTRODUCE;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public int getN_LIKE_NUM() {
            return N_LIKE_NUM;
        }

        public void setN_LIKE_NUM(int N_LIKE_NUM) {
            this.N_LIKE_NUM = N_LIKE_NUM;
        }

        public String getC_NICKNAME() {
            return C_NICKNAME;
        }

        public void setC_NICKNAME(String C_NICKNAME) {
            this.C_NICKNAME = C_NICKNAME;
        }

        public double getN_REWARD_MONEY() {
            return N_REWARD_MONEY;
        }

        public void setN_REWARD_MONEY(double N_REWARD_MONEY) {
            this.N_REWARD_MONEY = N_REWARD_MONEY;
        }

        public String getFAVORITE() {
            return FAVORITE;
        }

        public void setFAVORITE(String FAVORITE) {
            this.FAVORITE = FAVORITE;
        }

        public int getN_WATCH_NUM() {
            return N_WATCH_NUM;
        }

        public void setN_WATCH_NUM(int N_WATCH_NUM) {
            this.N_WATCH_NUM = N_WATCH_NUM;
        }

        public String getC_IMG() {
            return C_IMG;
        }

        public void setC_IMG(String C_IMG) {
            this.C_IMG = C_IMG;
        }

        public String getASSESS() {
            return ASSESS;
        }

        public void setASSESS(String ASSESS) {
            this.ASSESS = ASSESS;
        }

        /**
         * One element of newRewardUserList. Both fields are strings, including moneylog_id, so
         * compare ids with equals rather than ==.
         */
        public static class NewRewardUserListBean {

            private String C_IMG;
            private String moneylog_id;

            public String getC_IMG() {
                return C_IMG;
            }

            public void setC_IMG(String C_IMG) {
                this.C_IMG = C_IMG;
            }

            public String getMoneylog_id() {
                return moneylog_id;
            }

            public void setMoneylog_id(String moneylog_id) {
                this.moneylog_id = moneylog_id;
            }
        }
    }
}
