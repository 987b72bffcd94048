/*
 * Compares a version string with the app's own version name and counts it as newer when it is
 * equal or numerically higher.
 */
package com.valrelix.utils;

import android.text.TextUtils;

/**
 * 版本工具
 */
public final class VersionUtils {

    /**
     * 若 version 为新版本，则返回 true.
     * 相等的版本返回 true
     *
     * @param version 要比较的版本
     * @return boolean
     */
    public static boolean isNewerVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String cur = AppUtils.getAppVersionName();

        if (TextUtils.equals(version, cur)) {
            return true;
        }

        String[] curArray = cur.split("\\.");
        String[] versionArray = version.split("\\.");
        // Only three-part versions are compared, number by number from the left, so with app
        // 2.3.1, 2.10.0 is newer. Other shapes, or parts equal only numerically such as 1.02.3
        // against 1.2.3, give false.
        if (curArray.length == 3 && versionArray.length == 3) {
            for (int i = 0; i < 3; i++) {
                int curInt = Integer.valueOf(curArray[i]);
                int versionInt = Integer.valueOf(versionArray[i]);
                if (curInt > versionInt) {
                    return false;
                } else if (curInt < versionInt) {
                    return true;
                }
            }
        }

        return false;
    }
}
