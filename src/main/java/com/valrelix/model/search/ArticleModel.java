/*
 * Maps an article from JSON keys of mixed case onto a Lombok bean. Two pairs of fields hold the
 * same value from different keys: the hand-written getArticleId and getArticleUrl choose the first
 * non-empty field of each pair, or null.
 */
package com.valrelix.model.search;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ArticleModel implements BaseEntity {

    @JSONField(name = "article_id")
    private String articleId;
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "c_title")
    private String title;
    @JSONField(name = "c_label")
    private String label;
    @JSONField(name = "C_INTRODUCE")
    private String brief;
    @JSONField(name = "article_url")
    private String articleUrl;
    @JSONField(name = "c_article_url")
    private String url;
    @JSONField(name = "channel_name")
    private String source;
    @JSONField(name = "n_comment_num")
    private int commentCount;
    @JSONField(name = "n_watch_num")
    private int readCount;


    /**
     * Has no annotation, so fastjson binds it under its own field name.
     */
    private String imageUrl;

    @JSONField(name = "T_RELEASE_TM")
    private String publishTime;

    @JSONField(name = "c_content")
    private String content;

    @JSONField(name = "c_type")
    private int articleType;

    @JSONField(name = "C_NICKNAME")
    private String nickName;

    /**
     * 判断该文章是否为收费内容
     */
    @JSONField(name = "chargeState")
    private int chargeState;

    //优先使用 id，否则使用 articleId
    public String getArticleId() {
        // TextUtils.isEmpty treats null and "" alike, so with id "" and articleId "42" this
        // returns "42", and with both empty it returns null rather than "".
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        if (!TextUtils.isEmpty(articleId)) {
            return articleId;
        }
        return null;
    }

    //优先使用 url，否则使用 articleUrl
    public String getArticleUrl() {
        // Lombok generates no getter where one already exists, so the raw articleUrl value is
        // reached only through this fallback after url.
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        if (!TextUtils.isEmpty(articleUrl)) {
            return articleUrl;
        }
        return null;
    }
}
