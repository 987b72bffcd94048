/*
 * Holds one user's profile as read from or written to JSON by fastjson. @JSONField ties each field
 * to its wire key, mostly upper-case such as USER_ID or C_NICKNAME, while createTime uses the
 * lower-case key t_crt_tm. Lombok generates getters, setters, equals, hashCode, toString, an
 * all-field constructor and a no-arg constructor that lets fastjson build the object before
 * setting fields.
 */
package com.valrelix.model.mine;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes fields in declaration order, so reordering fields changes its
 * parameters for every positional caller. Counts, authLevel, relation and gender are primitive
 * ints, so a missing key leaves them 0 rather than null, and birth and createTime stay as strings.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserInfoModel implements BaseEntity {

    /**
     * 用户id
     */
    @JSONField(name = "USER_ID")
    private String userId;

    /**
     * 用户认证等级
     */
    @JSONField(name = "C_AUTH_LEVEL")
    private int authLevel;

    /**
     * 用户头像 url
     */
    @JSONField(name = "C_IMG")
    private String avatar;
    /**
     * 用户昵称；
     */
    @JSONField(name = "C_NICKNAME")
    private String nickname;

    /**
     * 关注状态
     */
    @JSONField(name = "RELATION")
    private int relation;

    /**
     * 个人首页背景图片
     */
    @JSONField(name = "C_PERSIONAL_PAGE_IMG")
    private String background;

    /**
     * 个人签名
     */
    @JSONField(name = "C_INTRODUCE")
    private String signature;

    /**
     * 个人发布论坛数量
     */
    @JSONField(name = "N_MOMENTS_NUM")
    private int publishForumCount;


    /**
     * 个人关注数量
     */
    @JSONField(name = "N_FOLLOWS_NUM")
    private int followCount;


    /**
     * 个人粉丝数量
     */
    @JSONField(name = "N_FANS_NUM")
    private int fansCount;

    /**
     * 认证具体信息
     */
    @JSONField(name = "C_AUTH_CONTENT")
    private String authContent;

    /**
     * 认证职位
     */
    @JSONField(name = "C_AUTH_POSITION")
    private String authPosition;

    /**
     * 认证行业
     */
    @JSONField(name = "C_INDUSTRY")
    private String industry;

    /**
     * 认证公司
     */
    @JSONField(name = "C_AUTH_COMPANY")
    private String authCompany;

    /**
     * 当前城市
     */
    @JSONField(name = "C_POSITION")
    private String city;

    /**
     * 用户性别
     */
    @JSONField(name = "C_SEX")
    private int gender;

    /**
     * 星座
     */
    @JSONField(name = "CONSTELLATION")
    private String constellation;

    /**
     * 用户生日
     */
    @JSONField(name = "C_BIRTHDAY")
    private String birth;

    /**
     * 用户加入时间
     */
    @JSONField(name = "t_crt_tm")
    private String createTime;

    /**
     * 个人发表的文章数量
     */
    @JSONField(name = "N_ARTICLE_NUM")
    private int publishArticleCount;

}
