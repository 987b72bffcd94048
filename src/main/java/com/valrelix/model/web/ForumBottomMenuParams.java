/*
 * Carries a forum post's bottom-menu state as a fastjson bean; the JSON keys id and userId map to
 * forumId and authorId, and the other keys keep their field names.
 */
package com.valrelix.model.web;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ForumBottomMenuParams implements BaseEntity {

    @JSONField(name = "id")
    private String forumId;
    @JSONField(name = "userId")
    private String authorId;
    /**
     * Lombok gives a boolean named isFavorite the accessors isFavorite() and setFavorite(), and
     * isFollowed gets the same pattern.
     */
    @JSONField(name = "isFavorite")
    private boolean isFavorite;
    @JSONField(name = "isFollowed")
    private boolean isFollowed;
    @JSONField(name = "position")
    private int position;
    @JSONField(name = "commentPosition")
    private String commentPosition;
}
