/*
 * Carries toolbar display and sharing options as a plain data object that fastjson maps to and
 * from JSON. The keys come from each @JSONField name, which often differs from the Java field, as
 * when enableCommentInput travels as showTextField. Lombok generates the accessors, equals,
 * hashCode, toString, a no-arg constructor and an all-args constructor.
 */
package com.valrelix.model.web;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ShowToolbarParams implements BaseEntity {

    /**
     * 工具栏是否显示
     */
    @JSONField(name = "enable")
    private boolean enable;
    /**
     * 是否显示输入框
     */
    @JSONField(name = "showTextField")
    private boolean enableCommentInput;
    /**
     * 是否显示评论数
     */
    @JSONField(name = "showComment")
    private boolean enableCommentCount;
    /**
     * 评论数
     */
    @JSONField(name = "commentNum")
    private int commentCount;
    /**
     * 是否显示收藏按钮
     */
    @JSONField(name = "showCollect")
    private boolean enableCollect;
    /**
     * 收藏状态
     */
    @JSONField(name = "collectState")
    private boolean collectionState;
    /**
     * 是否显示点赞按钮
     */
    @JSONField(name = "showLike")
    private boolean enableLike;
    /**
     * 点赞状态
     */
    @JSONField(name = "likeState")
    private boolean likeState;
    /**
     * 分享文本
     */
    @JSONField(name = "subtitle")
    private String subtitle;
    /**
     * 分享图片地址
     */
    @JSONField(name = "image")
    private String imageUrl;
    /**
     * 分享页面的URL
     */
    @JSONField(name = "url")
    private String shareUrl;
    /**
     * 是否显示分享按钮
     */
    @JSONField(name = "showShare")
    private boolean enableShare;
    /**
     * 文章Id
     */
    @JSONField(name = "articleID")
    private String articleId;
    /**
     * 指定分享平台
     */
    @JSONField(name = "social")
    private String social;
    /**
     * 不显示指定的分享平台
     */
    @JSONField(name = "excludeSocial")
    private String excludeSocial;

    //未设置 @JSONField 名称
    private String articleAuthorNickname;
}
