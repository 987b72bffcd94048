/*
 * Holds a force-update configuration read from JSON through fastjson field names, and decides in
 * needUpdate whether the running app must update. The checks run in a fixed order: the cancelable
 * flag, a non-empty package URL, a match of the app version name against the comma-separated
 * forced list, and finally a threshold comparison handed to VersionUtils.
 */
package com.valrelix.model.other;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.VersionUtils;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <pre>
 * @desc   : 应用强制更新的基本模型
 *      格式如下:
 *      "data":{
 *          "releaseTime":"发布时间",
 *          "packageUrl":"安装包URL",
 *          "forcedUpdateImgUrl":"背景图"，
 *          "forcedUpdateVersion":"强制更新版本通知",
 *          "latestReleaseVersion":"当前发布版本",
 *          "content":"版本更新描述",
 *          "forcedUpdateThreshold":"强制更新门限"
 *          }
 * </pre>
 */
@Data
@NoArgsConstructor
public class ForceUpdateModel implements BaseEntity {

    //发布时间
    @JSONField(name = "releaseTime")
    private String releaseTime;

    //安装包下载地址
    @JSONField(name = "packageUrl")
    private String packageUrl;

    //背景图片地址
    @JSONField(name = "forcedUpdateImgUrl")
    private String forcedUpdateImgUrl;

    //所有需要强制更新的版本
    @JSONField(name = "forcedUpdateVersion")
    private String forcedUpdateVersion;

    //发布版本:最新版本
    @JSONField(name = "latestReleaseVersion")
    private String lastReleaseVersion;

    //强制更新的门限版本
    @JSONField(name = "forcedUpdateThreshold")
    private String forcedUpdateThreshold;

    //版本更新描述
    @JSONField(name = "content")
    private String content;

    //强制更新是否可以取消
    private boolean cancelable = false;

    /**
     * Takes all eight fields positionally; lastReleaseVersion holds the value whose JSON key is
     * latestReleaseVersion.
     */
    public ForceUpdateModel(String releaseTime, String packageUrl, String forcedUpdateImgUrl, String forcedUpdateVersion, String lastReleaseVersion, String forcedUpdateThreshold, String content,
                            boolean cancelable) {
        this.releaseTime = releaseTime;
        this.packageUrl = packageUrl;
        this.forcedUpdateImgUrl = forcedUpdateImgUrl;
        this.forcedUpdateVersion = forcedUpdateVersion;
        this.lastReleaseVersion = lastReleaseVersion;
        this.forcedUpdateThreshold = forcedUpdateThreshold;
        this.content = content;
        this.cancelable = cancelable;
    }

    /**
     * 首先判断是否可以取消--如果可以取消--则需要更新
     * 当前版本在强制更新版本中，则需强制更新
     * 不在强制更新列表中则判断是否越过门限
     */
    public boolean needUpdate() {
        // Checked before the package URL, so a cancelable model reports true even when packageUrl
        // is empty.
        if (cancelable) {
            return true;
        }
        //安装包URL为空--不需要更新
        if (TextUtils.isEmpty(packageUrl)) {
            return false;
        }
        // Each comma-separated entry is compared whole. With "1.2.1,1.3.0", only an app version
        // equal to one of the entries forces the update.
        if (!TextUtils.isEmpty(forcedUpdateVersion)) {
            String appVersion = AppUtils.getAppVersionName();
            // Entries are trimmed first, so a list written as "1.2.1, 1.3.0" still matches an app
            // version of "1.3.0".
            for (String version : forcedUpdateVersion.split(",")) {
                if (version.trim().equals(appVersion)) {
                    return true;
                }
            }
        }
        try {
            // Reached only when no forced entry matched, so the result then rests wholly on the
            // threshold comparison.
            return VersionUtils.isNewerVersion(forcedUpdateThreshold);
        } catch (Exception e) {
            // Any exception from the threshold comparison counts as no update needed instead of
            // reaching the caller.
            return false;
        }
    }
}
