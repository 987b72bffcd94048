/*
 * Serves as a row for a sectioned hot-ranking list. The two-argument constructor builds a header
 * row with its text, and the one-argument constructor builds an item row wrapping a
 * HotRankingArticleBean. HotRankingArticleModel groups one period's article and column lists, both
 * using that same bean type.
 */
package com.valrelix.model.forum;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HotRankingArticleSectionModel {

    public boolean isHeader;
    public String header;

    public HotRankingArticleBean hotRankingArticleBean;

    /**
     * 热门排行文章(作品、专栏)
     */
    public static class HotRankingArticleModel {

        public String timeInterval;
        public int periodNumber;
        public List<HotRankingArticleBean> articleList;
        public List<HotRankingArticleBean> columnList;
        

    }

    public HotRankingArticleSectionModel(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    /**
     * Leaves isHeader false and header null, which is what separates item rows from header rows.
     */
    public HotRankingArticleSectionModel(HotRankingArticleBean hotRankingArticleBean) {
        this.hotRankingArticleBean = hotRankingArticleBean;
    }

    public static class HotRankingArticleBean {
        public int periodNumber;
        public String timeInterval;

        public int position;//排名


        @JSONField(name = "c_nickname")
        public String nickname; //用户昵称
        @JSONField(name = "c_title_auto")
        public String title; //标题
        @JSONField(name = "article_id")
        public String articleId; //文章id
        @JSONField(name = "c_title_img")
        public String cover; //标题图
        @JSONField(name = "c_article_url")
        public String articleUrl; //文章url
        public int hot;//热度值
    }
}
