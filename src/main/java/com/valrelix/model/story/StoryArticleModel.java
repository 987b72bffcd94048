/*
 * Holds one story article read from JSON, with each field bound through fastjson to a key such as
 * C_TITLE or article_url. Lombok supplies the accessors, equals, hashCode, toString and both
 * constructors. The one exception is the hand-written title image setter, which also fills the
 * cover image, so both fields come from one key.
 */
package com.valrelix.model.story;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok does not generate setTitleImageUrl because it is written by hand. It still generates
 * setArticleImageUrl, which sets only articleImageUrl, so calling it later lets the two image
 * fields differ. The count fields stay 0 when never set, and rewardMoney stays null.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class StoryArticleModel implements BaseEntity {
    // 文章标题
    @JSONField(name = "C_TITLE")
    private String title;
    // 标题中的图片
    @JSONField(name = "C_TITLE_IMG")
    private String titleImageUrl;
    // 文章 id
    @JSONField(name = "ARTICLE_ID")
    private String articleId;
    // 封面图，与标题中的图片取自同一字段
    @JSONField(name = "C_TITLE_IMG")
    private String articleImageUrl;
    // 多张图片
    @JSONField(name = "IMGLIST")
    private List<ImageModel> imageModels;
    // 评论数
    @JSONField(name = "N_COMMENT_NUM")
    private int commentCount;
    // 阅读数
    @JSONField(name = "N_WATCH_NUM")
    private int readCount;
    // 文章简介
    @JSONField(name = "C_INTRODUCE")
    private String brief;
    // 文章的发布时间（格式化）
    @JSONField(name = "T_RELEASE_TM")
    private String formatTime;
    // 文章的链接
    @JSONField(name = "article_url")
    private String articleUrl;
    // 发布人 id
    @JSONField(name = "C_UID")
    private String userId;
    // 发布人昵称
    @JSONField(name = "C_NICKNAME")
    private String nickName;
    // 点赞数
    @JSONField(name = "N_LIKE_NUM")
    private int likeCount;
    // 发布人头像链接
    @JSONField(name = "C_IMG")
    private String avatarUrl;
    // 奖励金额
    @JSONField(name = "N_REWARD_MONEY")
    private BigDecimal rewardMoney;
    // 推送时间
    @JSONField(name = "T_PUSH_TM")
    private String pushTime;
    // 文章的发布时间（未格式化）
    @JSONField(name = "T_RELEASE_TM_ORIGINAL")
    private String time;
    // 标签
    @JSONField(name = "C_LABEL_CONTENT")
    private String label;
    // 付费状态
    @JSONField(name = "chargeState")
    private int chargeState;

    // 封面图与标题中的图片取自同一字段，解析时一并赋值
    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
        // Copying here keeps the cover in step with the title image: setTitleImageUrl("a.jpg")
        // leaves both fields holding "a.jpg".
        this.articleImageUrl = titleImageUrl;
    }
}
