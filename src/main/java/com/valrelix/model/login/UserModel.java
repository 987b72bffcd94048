package com.valrelix.model.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 登录用户，由登录接口返回的 data.user 经 fastjson 转换而来，存于 RuntimeData 和 user_info
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserModel implements BaseEntity {

    /**
     * 用户id
     */
    @JSONField(name = "USER_ID")
    private String id;

    /**
     * 用户昵称
     */
    @JSONField(name = "NAME")
    private String nickName;

    /**
     * 用户头像 url
     */
    @JSONField(name = "IMG")
    private String avatar;

    /**
     * 手机号
     */
    @JSONField(name = "PHONE")
    private String phoneNumber;

    /**
     * 用户性别
     */
    @JSONField(name = "SEX")
    private int gender;

    /**
     * 用户状态（H5 的 userInfo 中作为 status 传出）
     */
    @JSONField(name = "STATUS", alternateNames = {"STATE"})
    private String role;

    /**
     * 用户认证等级
     */
    @JSONField(name = "C_AUTH_LEVEL", alternateNames = {"AUTH_LEVEL"})
    private int authLevel;

    /**
     * 个人签名
     */
    @JSONField(name = "C_INTRODUCE")
    private String introduce;

    /**
     * 个人首页背景图片
     */
    @JSONField(name = "C_PERSIONAL_PAGE_IMG")
    private String homePageImageUrl;

    /**
     * 关注数量
     */
    @JSONField(name = "N_FOLLOWS_NUM")
    private int followCount;

}
