/*
 * Holds one news article result, mapped from JSON through fastjson key annotations, with Lombok
 * supplying the remaining accessors. Two hand-written getters replace Lombok's for the ID and URL.
 * Each one merges two alternative JSON keys into one value.
 */
package com.valrelix.model.search;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class NewsModel implements BaseEntity {

    public NewsModel() {
    }

    @JSONField(name = "c_title")
    private String title;

    @JSONField(name = "C_NICKNAME")
    private String nickName;

    @JSONField(name = "c_introduce")
    private String brief;

    @JSONField(name = "c_label")
    private String label;

    @JSONField(name = "n_comment_num")
    private int commentCount;

    @JSONField(name = "n_watch_num")
    private int readCount;

    @JSONField(name = "t_release_tm")
    private String time;

    /**
     * Has no JSON key annotation, so it binds by its own field name.
     */
    private String imageUrl;

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "article_id")
    private String articleId;

    @JSONField(name = "article_url")
    private String url;

    @JSONField(name = "c_article_url")
    private String articleUrl;

    @JSONField(name = "source")
    private String source;

    @JSONField(name = "c_content")
    private String content;

    @JSONField(name = "C_TYPE")
    private int type;

    /**
     * Prefers "id" and falls back to "article_id"; an empty or null value counts as absent. For
     * example, id "" with articleId "42" yields "42", and both empty yields null.
     */
    public String getArticleId() {
        if (!TextUtils.isEmpty(id)) {
            return id;
        } else if (!TextUtils.isEmpty(articleId)) {
            return articleId;
        } else {
            return null;
        }
    }
    /**
     * Returns the "article_url" field before the "c_article_url" one, treating empty strings as
     * missing. If both are empty it returns null. The Lombok getUrl() still returns the raw url
     * field alone.
     */
    public String getArticleUrl() {
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else if (!TextUtils.isEmpty(articleUrl)) {
            return articleUrl;
        } else {
            return null;
        }
    }
}
