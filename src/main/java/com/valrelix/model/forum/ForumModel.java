/*
 * Holds one forum post as a flat bean whose fields are tied to the keys of an external JSON
 * payload through fastjson's JSONField names, so the Java names and the wire names differ. It
 * nests comment, picture, like-user, forward and article models. Lombok generates the accessors,
 * equals, hashCode and toString. An all-arguments constructor and an empty one both exist, so the
 * object can be built in one call or filled field by field through setters.
 */
package com.valrelix.model.forum;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;
import com.valrelix.model.article.ArticleInfoModel;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The generated constructor takes every field in declaration order, so reordering or adding a
 * field changes its signature for all callers.
 */
@AllArgsConstructor
@Data
public class ForumModel implements BaseEntity {
    /**
     * The JSONField name, not the Java field name, is the key fastjson uses when it reads or
     * writes the object.
     */
    @JSONField(name = "MOMENTS_ID")
    private String id;
    @JSONField(name = "C_UID")
    private String userId;
    @JSONField(name = "C_NICKNAME")
    private String nickname;
    @JSONField(name = "C_AUTH_LEVEL")
    private int authLevel;
    @JSONField(name = "C_IMG")
    private String avatarUrl;
    @JSONField(name = "momentsDetailUrl")
    private String forumDetailUrl;
    @JSONField(name = "C_CONTENT")
    private String content;
    @JSONField(name = "COMMENTLIST")
    private List<CommentModel> commentList;
    @JSONField(name = "hotComment")
    private CommentModel hotComment;
    @JSONField(name = "PICTURELIST")
    private List<PictureModel> pictureList;
    @JSONField(name = "LIKELIST")
    private List<LikeUserModel> likeUserList;
    @JSONField(name = "FORWARDMOMENTS")
    private ForwardModel forwardModel;
    @JSONField(name = "ARTICLE")
    private ArticleInfoModel article;
    @JSONField(name = "contentType")
    private String contentType;
    @JSONField(name = "forwardContent")
    private ForwardContentModel forwardContentModel;
    @JSONField(name = "C_AID")
    private String articleId;
    @JSONField(name = "C_MID")
    private String forwardForumId;
    /**
     * Because this boolean field starts with "is", Lombok names its accessors isFollowed() and
     * setFollowed().
     */
    @JSONField(name = "if_followed")
    private boolean isFollowed;
    @JSONField(name = "FAVORITE")
    private int favorite;
    @JSONField(name = "N_ZAN_NUM")
    private int likeCount;
    @JSONField(name = "N_WATCH_NUM")
    private int watchCount;
    @JSONField(name = "N_COLLECTION_NUM")
    private int collectionCount;
    @JSONField(name = "N_COMMENT_NUM")
    private int commentCount;
    @JSONField(name = "n_forward_num")
    private int forwardCount;
    @JSONField(name = "MOMENTS_URL")
    private String url;
    @JSONField(name = "C_TOPIC")
    private String topic;
    @JSONField(name = "C_PLACE_NAME")
    private String location;
    @JSONField(name = "C_TOP")
    private int stickyTop;
    @JSONField(name = "ASSESS")//点赞状态
    private int isLike;
    @JSONField(name = "C_LATITUDE")
    private String latitude;
    @JSONField(name = "C_LONGITUDE")
    private String longitude;
    /**
     * Creation time is mapped in three separate forms, two preformatted strings and a numeric
     * timestamp, and nothing here keeps them consistent.
     */
    @JSONField(name = "T_CRT_TM")
    private String formatTime;
    @JSONField(name = "crt_timestamp")
    private long timestamp;
    @JSONField(name = "C_CRT_DATE")
    private String formatCreateDate;
    @JSONField(name = "c_introduce")
    private String signature;
    @JSONField(name = "n_follows_num")//关注数
    private int followCount;
    @JSONField(name = "n_fans_num")
    private int fansCount;

    /**
     * Declaring the all-arguments constructor removes Java's implicit empty one, so this explicit
     * one keeps no-argument creation available.
     */
    public ForumModel() {
    }
}
