/*
 * Holds a gray-release configuration parsed from JSON and tells whether the current user falls
 * inside it. isInGrayReleaseMode takes the user ID from RuntimeData and needs both the switch and
 * membership in userIdList.
 */
package com.valrelix.model.other;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;
import com.valrelix.user.RuntimeData;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GrayReleaseConfigModel implements BaseEntity {

    //灰度发布版本
    @JSONField(name = "version")
    private String version;

    //开关，open 为开启
    @JSONField(name = "swith")
    private String grayReleaseSwitch;

    //灰度发布的用户ID集
    @JSONField(name = "userIdList")
    private JSONArray userIdList;

    //描述
    @JSONField(name = "description")
    private String description;

    /**
     * 是否是灰度发布
     */
    public boolean isGrayRelease() {
        // TextUtils.equals is null-safe, so a missing switch gives false, and the match is
        // case-sensitive.
        return TextUtils.equals(grayReleaseSwitch, "open");
    }


    /**
     * 是否在灰度发布方案中
     */
    public boolean isInGrayReleaseMode() {
        String userId = RuntimeData.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) return false;
        return isGrayRelease() && contain(userId);
    }

    /**
     * 是否在id数组中
     */
    public boolean contain(String userId) {
        if (TextUtils.isEmpty(userId)) return false;
        try {
            // A null list includes nobody, and contains uses element equals, so only String
            // elements equal to userId match.
            return userIdList != null && userIdList.contains(userId);
        } catch (Exception e) {
        }
        return false;
    }

}
