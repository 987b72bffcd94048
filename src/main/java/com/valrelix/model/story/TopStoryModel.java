/*
 * Carries one top story bound to snake_case JSON keys through fastjson annotations, with Lombok
 * generating the accessors, equals, hashCode, toString and both constructors.
 */
package com.valrelix.model.story;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Only the no-argument constructor keeps articleType at 100 when type is never set. The
 * all-arguments constructor overwrites it with whatever is passed, so passing 0 for articleType
 * yields 0. The other int fields, cardType, labelType and chargeState, start at 0.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TopStoryModel implements BaseEntity {
    // 文章 id
    @JSONField(name = "article_id")
    private String articleId;
    // 标题
    @JSONField(name = "title")
    private String title;
    // 封面图
    @JSONField(name = "card_img_url")
    private String imageUrl;
    // 文章链接
    @JSONField(name = "template_url")
    private String articleUrl;
    // 子标题
    @JSONField(name = "introduce")
    private String subtitle;
    // 来源
    @JSONField(name = "source")
    private String source;
    // 标签
    @JSONField(name = "label_content")
    private String label;
    // 频道新闻的名称
    @JSONField(name = "channel_name")
    private String channelName;
    // 文章发布时间
    @JSONField(name = "release_time")
    private String time;
    // 文章的内容
    @JSONField(name = "content")
    private String content;
    // 文章类型
    @JSONField(name = "type")
    private int articleType = 100;
    // 音频文章的音频 url
    @JSONField(name = "audio_url")
    private String audioUrl;
    // 卡片样式
    @JSONField(name = "card_img_type")
    private int cardType;
    // 标签类型
    @JSONField(name = "label_type")
    private int labelType;
    // 付费状态
    @JSONField(name = "chargeState")
    private int chargeState;
}
