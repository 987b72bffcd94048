/*
 * Carries one article record from the home feed: type, author nickname and avatar, counters, title
 * image, image list and reward amount. fastjson binds each field to an upper-case key, except
 * article_url, which is lower case, and decodes IMGLIST into ImageModel entries. Lombok's @Data
 * supplies accessors, equals, hashCode and toString, and the two constructors give either an empty
 * instance or a fully populated one.
 */
package com.valrelix.model.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.model.story.ImageModel;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class AdsModel extends BaseModel {

    public AdsModel() {
    }

    /**
     * Sixteen arguments in field declaration order; many adjacent ones share a type (ints such as
     * readCount and likeCount, several Strings), so a misordered call compiles without error.
     */
    public AdsModel(int articleType, int readCount, String userId, String articleUrl, String brief, String nickName, int likeCount, int commentCount, String titleImageType, String formatPublishTime, List<ImageModel> imageList, String titleImageUrl, String avatarUrl, String articleId, BigDecimal rewardMoney, String title) {
        this.articleType = articleType;
        this.readCount = readCount;
        this.userId = userId;
        this.articleUrl = articleUrl;
        this.brief = brief;
        this.nickName = nickName;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.titleImageType = titleImageType;
        // The publish time is kept as the received String; no date parsing or formatting happens
        // in this class.
        this.formatPublishTime = formatPublishTime;
        this.imageList = imageList;
        this.titleImageUrl = titleImageUrl;
        this.avatarUrl = avatarUrl;
        this.articleId = articleId;
        // rewardMoney is a BigDecimal so amounts keep their exact decimal digits instead of binary
        // floating-point approximations.
        this.rewardMoney = rewardMoney;
        this.title = title;
    }

    /**
     * 文章类型
     */
    @JSONField(name = "C_TYPE")
    private int articleType;
    /**
     * 阅读数
     */
    @JSONField(name = "N_WATCH_NUM")
    private int readCount;
    /**
     * 文章userId
     */
    @JSONField(name = "C_UID")
    private String userId;
    /**
     * article_url
     */
    @JSONField(name = "article_url")
    private String articleUrl;
    /**
     * 简介
     */
    @JSONField(name = "C_INTRODUCE")
    private String brief;
    /**
     * 昵称
     */
    @JSONField(name = "C_NICKNAME")
    private String nickName;
    /**
     * 点赞数
     */
    @JSONField(name = "N_LIKE_NUM")
    private int likeCount;
    /**
     * 评论数
     */
    @JSONField(name = "N_COMMENT_NUM")
    private int commentCount;
    /**
     * 标题图类型
     */
    @JSONField(name = "C_TITLEIMG_TYPE")
    private String titleImageType;
    /**
     * 文章发布时间
     */
    @JSONField(name = "T_RELEASE_TM")
    private String formatPublishTime;
    /**
     * 文章imglist
     */
    @JSONField(name = "IMGLIST")
    private List<ImageModel> imageList;
    /**
     * 文章标题图
     */
    @JSONField(name = "C_TITLE_IMG")
    private String titleImageUrl;
    /**
     * 文章作者头像
     */
    @JSONField(name = "C_IMG")
    private String avatarUrl;
    /**
     * 文章ID
     */
    @JSONField(name = "ARTICLE_ID")
    private String articleId;
    /**
     * 打赏金额
     */
    @JSONField(name = "N_REWARD_MONEY")
    private BigDecimal rewardMoney;
    /**
     * 文章标题
     */
    @JSONField(name = "C_TITLE")
    private String title;
}
