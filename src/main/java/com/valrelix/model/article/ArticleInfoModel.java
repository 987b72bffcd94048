/*
 * Carries one article's details and its author's profile. Each field is bound by fastjson to the
 * JSON key named in its @JSONField, so parsing and serialising use those keys rather than the Java
 * names. Lombok generates the getters, setters, equals, hashCode, toString and both constructors;
 * the all-args constructor takes the fields in declaration order. clone copies only the top-level
 * fields.
 */
package com.valrelix.model.article;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import java.math.BigDecimal;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ArticleInfoModel implements BaseEntity, Cloneable {

    @JSONField(name = "C_TYPE")
    private String articleType;//原创类型
    @JSONField(name = "C_AUTH_LEVEL")
    private int articleAuthorAuthLevel;//原创作者等级
    @JSONField(name = "ARTICLE_ID")
    private String articleId;  //原创id
    @JSONField(name = "article_url")
    private String articleUrl;  //文章URL
    @JSONField(name = "audio_url")
    private String articleAudioUrl; //文章语音地址
    /**
     * A count, unlike collect, which is a true or false state.
     */
    @JSONField(name = "ASSESS")
    private int like;           //点赞数
    @JSONField(name = "FAVORITE")
    private boolean collect;        //收藏状态
    @JSONField(name = "C_TITLE")
    private String articleTitle;   //文章标题
    @JSONField(name = "C_TITLE_IMG")
    private String articleImage;        //原创封面图
    @JSONField(name = "share_url")
    private String articleShareUrl;        //原创分享地址
    @JSONField(name = "C_INTRODUCE")
    private String articleIntroduce;        //原创简介
    @JSONField(name = "C_CONTENT")
    private String content;        //原创内容
    @JSONField(name = "EXIST_TITLE_IMG")
    private String existTitleImage;        //原创标题图
    @JSONField(name = "C_NICKNAME")
    private String articleAuthor;      //原创作者名称
    @JSONField(name = "C_IMG")
    private String articleAuthorAvatar;    //原创作者头像

    @JSONField(name = "T_RELEASE_TM_ORIGINAL")
    private String publishTime;    //时间

    /**
     * An int rather than a boolean, so its values are whatever number the JSON source sends.
     */
    @JSONField(name = "is_free")//文章是否收费
    private int isFree;

    @JSONField(name = "cost_integral")//积分
    private BigDecimal scoreAmount;

    @JSONField(name = "cost_fengyunbei")//风云贝
    private BigDecimal fybAmount;

    @JSONField(name = "userIdentity")
    private int userIdentity;

    @JSONField(name = "userIntroduce")
    private String userIntroduce;

    @Override
    public Object clone() {
        // The class implements Cloneable, so super.clone does not throw here and requireNonNull
        // receives the copy.
        ArticleInfoModel o = null;
        try {
            o = (ArticleInfoModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return Objects.requireNonNull(o); // 浅复制
    }

}
