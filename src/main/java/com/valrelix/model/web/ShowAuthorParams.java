/*
 * Maps the author block to fastjson keys: visibility, vertical offset, name, id, avatar,
 * verification level and follow-button state. Several Java names differ from their keys: nickname
 * is read from articalName, articleUserID from articalUserID and authLevel from verification.
 * Renaming a field therefore keeps the JSON unchanged, but changing a key breaks the mapping.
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
public class ShowAuthorParams implements BaseEntity {
    /**
     * false，隐藏文章的作者信息；True，则显示
     */
    @JSONField(name = "enable")
    private boolean enable;
    /**
     * 作者模块相对于顶部的Y偏移量
     */
    @JSONField(name = "offset")
    private int offset;
    /**
     * 作者名
     */
    @JSONField(name = "articalName")
    private String nickname;
    /**
     * 作者ID
     */
    @JSONField(name = "articalUserID")
    private String articleUserID;
    /**
     * 作者头像
     */
    @JSONField(name = "avatar")
    private String avatar;
    /**
     * 作者认证等级
     */
    @JSONField(name = "verification")
    private int authLevel;
    /**
     * 关注按钮是否高亮
     */
    @JSONField(name = "follow")
    private boolean follow;
}
