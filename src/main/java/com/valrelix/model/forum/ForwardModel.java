/*
 * Holds one forwarded forum post as fastjson reads or writes it, with each @JSONField name giving
 * the JSON key for its field, while Lombok supplies the accessors, equals/hashCode and both
 * constructors.
 */
package com.valrelix.model.forum;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Description: Forward的相关实体类
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ForwardModel implements BaseEntity {

    @JSONField(name ="C_UID")
    private String userId;
    @JSONField(name = "C_NICKNAME")
    private String nickname;
    @JSONField(name ="C_IMG")
    private String avatarUrl;
    /**
     * Lombok names this boolean's accessors isExist() and setExist(), and an absent key leaves it
     * false.
     */
    @JSONField(name = "ISEXIST")
    private boolean isExist;

    @JSONField(name = "MOMENTS_ID")
    private String forumId;
    @JSONField(name = "C_GID")
    private int groupId;
    @JSONField(name = "ARTICLE_ID")
    private String articleId;

    @JSONField(name = "C_CONTENT")
    private String content;

    @JSONField(name = "contentType")
    private String contentType;

    /**
     * The nested forwardContent object is parsed as its own ForwardContentModel.
     */
    @JSONField(name = "forwardContent")
    private ForwardContentModel forwardContentModel;

}
