package com.valrelix.model.web;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Every field keeps its own name as JSON key except forumId, sent as id.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ForumCommentParams implements BaseEntity {

    @JSONField(name = "id")
    private String forumId; //评论对象 帖子id
    @JSONField(name = "authorId")
    private String authorId; //评论对象 贴主id
    @JSONField(name = "authorName")
    private String authorName; //评论对象 贴主名
    @JSONField(name = "commentId")
    private String commentId; //评论的评论id 贴主评论id 帖子评论id
    @JSONField(name = "commentAuthorId")
    private String commentAuthorId; //评论的评论 评论人id 贴主评论人id 帖子评论人id
    @JSONField(name = "commentAuthorName")
    private String commentAuthorName;  //评论的评论 评论人名 贴主评论人名 帖子评论人名
    @JSONField(name = "commentAuthorCommentId")
    private String commentAuthorCommentId; //评论的评论 评论人评论id(对贴主的评论) 贴主无 帖子评论人评论id(对主题的评论id)
    /**
     * Primitive int: a missing commentType reads as 0.
     */
    @JSONField(name = "commentType")
    private int commentType; //评论的评论 评论类型
    /**
     * A missing position likewise reads as 0, while commentPosition stays null.
     */
    @JSONField(name = "position")
    private int position;
    @JSONField(name = "commentPosition")
    private String commentPosition;
}
