/*
 * Describes one share to a social network, with page title, subtitle, image, url and target
 * network, each mapped by fastjson to a fixed key. The field subTitle uses the lowercase key
 * subtitle.
 */
package com.valrelix.model.web;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ShareToSocialModel {
    /**
     * 网页 title，文章标题
     */
    @JSONField(name = "title")
    private String title;

    /**
     * 网页副标题，文章摘要
     */
    @JSONField(name = "subtitle")
    private String subTitle;
    /**
     * 分享的image
     */
    @JSONField(name = "image")
    private String image;
    /**
     * 分享的url
     */
    @JSONField(name = "url")
    private String url;
    /**
     * 分享到某个sns
     */
    @JSONField(name = "social")
    private String social;

    /**
     * Stores the five values as given, without checks, so nulls pass through.
     */
    public ShareToSocialModel(String title, String subTitle, String image, String url, String social) {
        this.title = title;
        this.subTitle = subTitle;
        this.image = image;
        this.url = url;
        this.social = social;
    }
}
