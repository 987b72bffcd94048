package com.valrelix.model.share;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 故事详情分享信息Model
 */

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class StoryShareModel {
    private String avatarUrl;//头像
    /**
     * authLevel and userIdentity are primitives, so an unset value reads as 0, never null.
     */
    private int authLevel; // 大V标识
    private String nickName;//昵称
    private String title;//标题
    private String time;//时间
    private String brief;//文章简介
    private String imageUrl;//故事的图片URL地址
    private String articleType;//文章专辑
    private int userIdentity; // 用户身份标识
    private String userIntroduce; // 用户简介
    private String content;//详情的文章内容
}
