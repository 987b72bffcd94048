/*
 * Holds one forum topic decoded from JSON, with fastjson binding each upper-case key, such as
 * TOPIC_ID or WATCH_NUM, to its annotated field. Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString. The no-argument constructor leaves every field at its default for
 * a parser to fill through setters, while the twelve-argument constructor builds a complete topic
 * in one call.
 */
package com.valrelix.model.forum;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.Data;

/**
 * 话题Model
 */
@Data
public class TopicModel implements BaseEntity {

    public TopicModel() {
    }

    /**
     * Arguments follow field declaration order, and neighbouring ints and Strings share types, so
     * a swapped pair still compiles; isRecommend and allowJoin stay ints and are stored exactly as
     * passed.
     */
    public TopicModel(String id, String name, String introduce, String imageUrl, String createTime, int isRecommend, int allowJoin, int watchCount, int degree, int discussCount, int topicWatchCount, boolean added) {
        this.id = id;
        this.name = name;
        this.introduce = introduce;
        this.imageUrl = imageUrl;
        this.createTime = createTime;
        this.isRecommend = isRecommend;
        this.allowJoin = allowJoin;
        this.watchCount = watchCount;
        this.degree = degree;
        this.discussCount = discussCount;
        this.topicWatchCount = topicWatchCount;
        // added is the only field without a JSONField key, so fastjson binds it under its plain
        // name and otherwise it keeps its false default.
        this.added = added;
    }

    @JSONField(name = "TOPIC_ID")
    private String id;
    /**
     * topic 标题
     */
    @JSONField(name = "C_NAME")
    private String name;
    /**
     * topic 描述
     */
    @JSONField(name = "C_INTRODUCE")
    private String introduce;
    /**
     * 图片url
     */
    @JSONField(name = "C_IMG")
    private String imageUrl;
    /**
     * topic 创建时间
     */
    @JSONField(name = "T_CRT_TM")
    private String createTime;
    /**
     * 是否推荐
     */
    @JSONField(name = "C_IS_RECOMMEND")
    private int isRecommend;
    /**
     * 可否加入话题
     */
    @JSONField(name = "C_IS_ALLOW_JOIN")
    private int allowJoin;
    /**
     * 被浏览数
     */
    @JSONField(name = "WATCH_NUM")
    private int watchCount;
    /**
     * 话题热度
     */
    @JSONField(name = "MOMENTS_NUM")
    private int degree;
    /**
     * 话题讨论数
     */
    @JSONField(name = "DISCUSS_NUM")
    private int discussCount;
    /**
     * 话题浏览数
     */
    @JSONField(name = "TOPIC_WATCH_NUM")
    private int topicWatchCount;
    /**
     * 是否已加入
     */
    private boolean added = false;
}
