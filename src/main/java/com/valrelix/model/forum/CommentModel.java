/*
 * Forum comment bean: fastjson binds the author's fields, the replied-to user's R_-prefixed fields
 * and one nested picture object, while Lombok generates accessors, equals, hashCode, toString and
 * constructors.
 */
package com.valrelix.model.forum;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CommentModel implements BaseEntity {

    @JSONField(name = "MOMENTSCOMMENT_ID")
    private String id;
    @JSONField(name = "C_UID")
    private String userId;
    @JSONField(name = "AUTHLEVEL")
    private int authLevel;
    /**
     * Two nicknames are kept: NICKNAME here and lower-case c_nickname below, each bound
     * separately.
     */
    @JSONField(name = "NICKNAME")
    private String nickname;
    @JSONField(name = "c_nickname")
    private String cNickname;

    @JSONField(name = "IMG")
    private String avatarUrl;

    @JSONField(name = "C_CONTENT")
    private String content;
    @JSONField(name = "T_CRT_TM")
    private String createTime;

    @JSONField(name = "C_REPLY_UID")
    private String replyUserId;
    @JSONField(name = "R_AUTHLEVEL")
    private int replyUserAuthLevel;
    @JSONField(name = "R_NICKNAME")
    private String replyUserNickname;

    @JSONField(name = "moments_comment_picture")
    private HotCommentPictureBean hotCommentPictureBean;

    @Getter
    @Setter
    public static class HotCommentPictureBean {

        private String C_EXT;
        private String MOMENTSCOMMENTPICTURE_ID;
        private String PATH;
        private String PATH_SMALL;

    }

}
