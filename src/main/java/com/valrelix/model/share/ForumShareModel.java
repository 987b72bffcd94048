/*
 * Turns a forum post into a share payload. It copies the author profile, counters, text and
 * attached models, and derives three things from the post: the image URL list from its pictures,
 * and the topic, mention and template-token markers from its content. The static parse method is
 * the only way this file fills an instance. Lombok generates the accessors, equals, hashCode,
 * toString and both constructors. The forward model, article and picture list are passed through
 * from the source post as the same references, not rebuilt.
 */
package com.valrelix.model.share;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000004.utils.CommonUtils;
import com.shuyu.textutillib.model.CodeModel;
import com.shuyu.textutillib.model.RichNameModel;
import com.shuyu.textutillib.model.RichTopic;
import com.valrelix.model.article.ArticleInfoModel;
import com.valrelix.model.forum.ForumModel;
import com.valrelix.model.forum.ForwardModel;
import com.valrelix.model.forum.PictureModel;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class ForumShareModel {

    private String avatarUrl;

    private int authLevel;

    private String nickName;

    private String signature;

    private int followCount;

    private int fansCount;

    /**
     * 是否置顶
     */
    private boolean stickyTop;

    /**
     * 发帖时间
     */
    private String time;

    /**
     * 发帖的时间戳
     */
    private long timestamp;

    /**
     * 帖子内容
     */
    private String content;

    /**
     * 帖子图片url列表
     */
    private List<String> imageUrls;

    /**
     * Built by parse from the topics found in the content, one entry per string, in the order they
     * were found.
     */
    private List<RichTopic> topicModels;

    private List<RichNameModel> nameList;

    private List<CodeModel> codeModels;
    /**
     * 帖子图片信息
     */
    private List<PictureModel> pictureModels;

    private int likeNumber;

    private int commentNumber;

    private int forwardNumber;

    /**
     * 已废弃
     */
    @Deprecated
    private String location;

    /**
     * 已废弃
     */
    @Deprecated
    private String topic;

    /**
     * Taken as the source post's object, so changes to it show up in both.
     */
    private ForwardModel forwardModel;

    /**
     * 文章信息
     */
    private ArticleInfoModel article;

    /**
     * Maps the field to the JSON key "contentType" when fastjson serializes or parses this class.
     */
    @JSONField(name = "contentType")
    private String contentType;

    public static ForumShareModel parse(ForumModel forumModel) {
        ForumShareModel share = new ForumShareModel();
        share.setAvatarUrl(forumModel.getAvatarUrl());
        share.setAuthLevel(forumModel.getAuthLevel());
        share.setNickName(forumModel.getNickname());
        // Always false for shares; the source post's sticky state is never copied.
        share.setStickyTop(false);
        share.setTime(forumModel.getFormatTime());
        share.setContent(forumModel.getContent());
        share.setTimestamp(forumModel.getTimestamp());
        List<String> imageUrls = new ArrayList<>();
        // A null or empty picture list leaves imageUrls as an empty list rather than null.
        if (forumModel.getPictureList() != null && !forumModel.getPictureList().isEmpty()) {
            for (PictureModel item : forumModel.getPictureList()) {
                // Null pictures are skipped here but kept in pictureModels, so indexes in the two
                // lists may not line up.
                if (item == null) {
                    continue;
                }
                // TextUtils.isEmpty treats null and "" alike, so a picture with url "" and
                // thumbnail "t.jpg" adds "t.jpg"; a null thumbnail is still added as null.
                if (TextUtils.isEmpty(item.getUrl())) {
                    imageUrls.add(item.getThumbnailUrl());
                } else {
                    imageUrls.add(item.getUrl());
                }
            }
        }
        // Each returned topic string is wrapped in its own RichTopic; duplicates are kept as
        // returned.
        List<String> topics = CommonUtils.parseTopics(forumModel.getContent());
        List<RichTopic> topicModels = new ArrayList<>();
        if (topics.size() > 0) {
            topicModels.clear();
            for (String item : topics) {
                RichTopic model = new RichTopic();
                model.setTopic(item);
                topicModels.add(model);
            }
        }
        // Mentions found in the content become one RichNameModel each, in the order returned.
        List<String> names = CommonUtils.parseMentions(forumModel.getContent());
        List<RichNameModel> nameList = new ArrayList<>();
        if (names.size() > 0) {
            for (String item : names) {
                RichNameModel model = new RichNameModel();
                model.setName(item);
                nameList.add(model);
            }
        }
        // Template tokens from the content become one CodeModel each, in the order returned.
        List<String> codes = CommonUtils.findTemplateTokens(forumModel.getContent());
        List<CodeModel> codeModels = new ArrayList<>();
        if (codes.size() > 0) {
            codeModels.clear();
            for (String item : codes) {
                CodeModel model = new CodeModel();
                model.setCode(item);
                codeModels.add(model);
            }
        }
        share.setCodeModels(codeModels);
        // The deprecated topic and location are still copied so that older consumers keep
        // receiving them.
        share.setTopic(forumModel.getTopic());
        share.setLocation(forumModel.getLocation());
        share.setNameList(nameList);
        share.setTopicModels(topicModels);
        share.setImageUrls(imageUrls);
        share.setLikeNumber(forumModel.getLikeCount());
        share.setCommentNumber(forumModel.getCommentCount());
        share.setForwardNumber(forumModel.getForwardCount());
        share.setForwardModel(forumModel.getForwardModel());
        share.setArticle(forumModel.getArticle());
        // Receives the original picture list, including any null entries that imageUrls left out.
        share.setPictureModels(forumModel.getPictureList());
        share.setFansCount(forumModel.getFansCount());
        share.setFollowCount(forumModel.getFollowCount());
        share.setSignature(forumModel.getSignature());
        share.setContentType(forumModel.getContentType());
        return share;
    }
}
