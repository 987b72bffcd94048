/*
 * Path helpers: isGifFile matches only the exact suffixes .gif and .GIF, and getAppStoragePath
 * appends a fixed folder name to the external storage root.
 */
package com.valrelix.utils;

import android.os.Environment;
import android.text.TextUtils;

public class FileUtils {

    /**
     * 判断是否是Gif文件
     * @param path 路径
     */
    public static boolean isGifFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.endsWith(".gif") || path.endsWith(".GIF");
    }

    public static String getAppStoragePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/示例应用";
    }
}
