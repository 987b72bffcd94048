/*
 * Holds one topic's detail: name, image, description, creation time, read, moment and discussion
 * counts, and a share link, each mapped through a fastjson key. Flags such as allowJoin and
 * recommended stay ints, holding whatever number the source sends.
 */
package com.valrelix.model.forum;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 话题详情
 */
@Data
@NoArgsConstructor
public class TopicDetailModel implements BaseEntity {
    //topicId
    @JSONField(name = "TOPIC_ID")
    private String id;
    //话题名称
    @JSONField(name = "C_NAME")
    private String name;
    //是否允许加入
    @JSONField(name = "C_IS_ALLOW_JOIN")
    private int allowJoin;
    //话题阅读量
    @JSONField(name = "WATCH_NUM")
    private int watchCount;
    //话题照片
    @JSONField(name = "C_IMG")
    private String imageUrl;
    //是否推荐
    @JSONField(name = "C_IS_RECOMMEND")
    private int recommended;
    //话题创建时间
    @JSONField(name = "T_CRT_TM")
    private String createTime;
    //话题描述
    @JSONField(name = "C_INTRODUCE")
    private String brief;
    //话题动态数
    @JSONField(name = "MOMENTS_NUM")
    private int forumCount;
    //话题讨论数
    @JSONField(name = "DISCUSS_NUM")
    private int discussCount;
    //分享链接
    @JSONField(name = "shareUrl")
    private String shareUrl;

    /**
     * Takes all eleven fields in declaration order; ints and Strings alternate without names, so
     * swapping forumCount and discussCount, for example, compiles unnoticed.
     */
    public TopicDetailModel(String id, String name, int allowJoin, int watchCount, String imageUrl, int recommended, String createTime, String brief, int forumCount, int discussCount, String shareUrl) {
        this.id = id;
        this.name = name;
        this.allowJoin = allowJoin;
        this.watchCount = watchCount;
        this.imageUrl = imageUrl;
        this.recommended = recommended;
        this.createTime = createTime;
        this.brief = brief;
        this.forumCount = forumCount;
        this.discussCount = discussCount;
        // shareUrl is the only key here in lower camel case, matching its Java name exactly.
        this.shareUrl = shareUrl;
    }
}
