package com.prirenix.app000004.config;

import android.os.Environment;

/**
 * 应用配置
 */
public class AppConfig {
    /**
     * 是否打印log
     */
    public static boolean logEnabled = true;
    /**
     * 是否启用缓存
     */
    public static boolean cacheEnabled = true;
    /**
     * 是否启用AppUpdate
     */
    public static boolean updateEnabled = true;

    static {
        // 缓存根目录（计算后未被使用）
        String cachePathRoot = Environment.getExternalStorageDirectory() + "/Shizhifengyun/";
    }
}
