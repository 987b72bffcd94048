/*
 * Top-level share request: a template type, a URL and a watermark flag, plus one payload object
 * per share kind (forum, 7x24 news, story). Lombok generates accessors, a builder and both
 * constructors.
 */
package com.valrelix.model.share;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ShareModel {
    /**
     * 分享模板类型
     */
    private int shareTemplateType;

    private String url;
    /**
     * 是否添加水印
     */
    private boolean addWaterMask = false;
    /**
     * 论坛分享数据
     */
    private ForumShareModel forumModel;
    /**
     * 7*24快讯分享
     */
    private News7x24ShareModel news7x24ShareModel;
    /**
     * 故事分享
     */
    private StoryShareModel storyShareModel;
}
