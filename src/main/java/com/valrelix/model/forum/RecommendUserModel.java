/*
 * Carries one user's profile as a recommendation entry: contact details, certification fields,
 * counts of follows and fans, and whether the viewer already follows them. Fastjson reads and
 * writes each field under the key in its annotation, mostly upper-case column-style names, with
 * if_followed as the one lower-case key. Lombok supplies accessors and a no-argument constructor
 * for building an empty instance before fields are filled.
 */
package com.valrelix.model.forum;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Because the boolean field itself starts with is, Lombok names its accessors isFollowed() and
 * setFollowed(); int fields never set keep 0 and the boolean keeps false.
 */
@Data
@NoArgsConstructor
public class RecommendUserModel implements BaseEntity {
    //用户id
    @JSONField(name = "USER_ID")
    private String userId;
    //邮箱
    @JSONField(name = "C_MAIL")
    private String email;
    //认证级别
    @JSONField(name = "C_AUTH_LEVEL")
    private int authLevel;
    //头像地址
    @JSONField(name = "C_IMG")
    private String avatar;
    //昵称
    @JSONField(name = "C_NICKNAME")
    private String nickname;
    //手机
    @JSONField(name = "C_PHONE")
    private String mobile;
    //是否已关注
    @JSONField(name = "if_followed")
    private boolean isFollowed;
    //微信token
    @JSONField(name = "C_WECHAT")
    private String wechatAccessToken;
    //状态
    @JSONField(name = "C_STATE")
    private int state;
    //背景图片
    @JSONField(name = "C_PERSIONAL_PAGE_IMG")
    private String background;
    //个性签名
    @JSONField(name = "C_INTRODUCE")
    private String signature;
    //关注数
    @JSONField(name = "N_FOLLOWS_NUM")
    private int followCount;
    //粉丝数
    @JSONField(name = "N_FANS_NUM")
    private int fansCount;
    //认证内容
    @JSONField(name = "C_AUTH_CONTENT")
    private String authContent;
    //认证职位
    @JSONField(name = "C_AUTH_POSITION")
    private String authPosition;
    //认证公司
    @JSONField(name = "C_AUTH_COMPANY")
    private String authCompany;
    //所在城市
    @JSONField(name = "C_POSITION")
    private String city;
    //性别
    @JSONField(name = "C_SEX")
    private int gender;
    //创建时间
    @JSONField(name = "T_CRT_TM")
    private String createTime;
    //行业
    @JSONField(name = "C_INDUSTRY")
    private String industry;

    /**
     * Takes all twenty fields in declaration order; many neighbours share a type, such as
     * followCount and fansCount or the several auth Strings, so swapped arguments still compile
     * and callers must match the order exactly.
     */
    public RecommendUserModel(String userId, String email, int authLevel, String avatar, String nickname, String mobile, boolean isFollowed, String wechatAccessToken, int state, String background, String signature, int followCount, int fansCount, String authContent, String authPosition, String authCompany, String city, int gender, String createTime, String industry) {
        this.userId = userId;
        this.email = email;
        this.authLevel = authLevel;
        this.avatar = avatar;
        this.nickname = nickname;
        this.mobile = mobile;
        // Stored as passed; nothing in the class derives it from the counts or state.
        this.isFollowed = isFollowed;
        this.wechatAccessToken = wechatAccessToken;
        this.state = state;
        this.background = background;
        this.signature = signature;
        this.followCount = followCount;
        this.fansCount = fansCount;
        this.authContent = authContent;
        this.authPosition = authPosition;
        this.authCompany = authCompany;
        this.city = city;
        this.gender = gender;
        this.createTime = createTime;
        this.industry = industry;
    }
}
