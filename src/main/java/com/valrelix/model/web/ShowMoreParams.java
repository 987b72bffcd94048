package com.valrelix.model.web;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;
import com.valrelix.model.article.ArticleInfoModel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * "showMore": {
 * "enable": false,
 * "social": true,
 * "excludeSocial":"",
 * "showFont": true,
 * "articleID": "",
 * "title": "",
 * "subtitle": "",
 * "image": "",
 * "url": "",
 * "articleInfo": {}
 * }
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ShowMoreParams implements BaseEntity {
    /**
     * false 隐藏更多按钮，true，显示更多按钮。
     */
    @JSONField(name = "enable")
    private boolean enable;
    /**
     * push社交媒体分享菜单
     */
    @JSONField(name = "social")
    private boolean social;
    /**
     * 排除掉的社交目标
     */
    @JSONField(name = "excludeSocial")
    private String excludeSocial;
    /**
     * push文章字体选择视图
     */
    @JSONField(name = "showFont")
    private boolean showFont;
    /**
     * 文章ID
     */
    @JSONField(name = "articleID")
    private String articleId;
    /**
     * 分享的标题
     */
    @JSONField(name = "title")
    private String title;
    /**
     * 分享的副标题
     */
    @JSONField(name = "subtitle")
    private String subtitle;
    /**
     * 分享的图片地址
     */
    @JSONField(name = "image")
    private String imageUrl;
    /**
     * 分享的链接地址
     */
    @JSONField(name = "url")
    private String shareUrl;
    /**
     * 文章信息
     */
    @JSONField(name = "articleInfo")
    private ArticleInfoModel articleInfo;
}
