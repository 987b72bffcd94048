package com.prirenix.app000004.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valrelix.utils.AppLog;

/**
 * 首选项参数管理类
 */
public class SettingsManager {
    private static final String TAG = "com.prirenix.app000004.i.b";

    /**
     * With a null context no preferences are opened; every put then returns false and every get
     * returns its default.
     */
    private SettingsManager(Context context) {
        if (null != context) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            editor = preferences.edit();
        } else {
            AppLog.error(TAG, "context is null");
        }
    }

    /**
     * Only the first call's context is used; a null context on that first call leaves the shared
     * instance unusable for the life of the process. Only the preferences are kept, not the
     * context.
     */
    public static synchronized SettingsManager getInstance(Context context) {
        if (null == instance) {
            instance = new SettingsManager(context);
        }
        return instance;
    }

    private static SettingsManager instance;

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    /**
     * 存储字符串数据
     *
     * @param config 配置键
     * @param val    存入的数据
     * @return
     */

    public boolean putString(String config, String val) {
        // Public puts always commit, writing on the calling thread and returning whether the write
        // succeeded.
        return saveString(config, val, true);
    }

    /**
     * 存储整型数据
     *
     * @param config 配置键
     * @param val    存入的数据
     * @return
     */
    public boolean putInt(String config, int val) {
        return saveInt(config, val, true);
    }

    /**
     * 存储布尔型数据
     *
     * @param config 配置键
     * @param val    存入的数据
     * @return
     */
    public boolean putBoolean(String config, boolean val) {
        return saveBoolean(config, val, true);
    }

    /**
     * 存储字符串数据
     *
     * @param config 配置键
     * @param: val 存入的数据
     * @param commit 是否提交
     * @return
     */
    private boolean saveString(String config, String val,
                               boolean commit) {
        // 设置未打开
        if (null == editor) {
            AppLog.error(TAG, "Settings are null");
            return false;
        }
        // One editor is shared by all calls; a change staged with commit false stays pending until
        // some later commit writes it. A null key throws here.
        editor.putString(config.toString(), val);
        return commit ? editor.commit() : true;
    }

    /**
     * 存储整型数据
     *
     * @param config 配置键
     * @param: val 存入的数据
     * @param commit 是否提交
     * @return
     */
    private boolean saveInt(String config, int val,
                            boolean commit) {
        // 设置未打开
        if (null == editor) {
            AppLog.error(TAG, "Settings are null");
            return false;
        }
        editor.putInt(config.toString(), val);

        return commit ? editor.commit() : true;
    }

    /**
     * 存储布尔型数据
     *
     * @param config 配置键
     * @param: val 存入的数据
     * @param commit 是否提交
     * @return
     */
    private boolean saveBoolean(String config, boolean val,
                                boolean commit) {
        // 设置未打开
        if (null == editor) {
            AppLog.error(TAG, "Settings are null");
            return false;
        }
        editor.putBoolean(config.toString(), val);
        return commit ? editor.commit() : true;
    }

    /**
     * 获取String型数据
     *
     * @param config 配置键
     * @param defaultVal 默认值
     * @return
     */

    public String getString(String config, String defaultVal) {
        // 设置未打开
        if (null == editor) {
            AppLog.error(TAG, "Settings are null");
            return defaultVal;
        }
        // A value of another type stored under the same key throws; the default is returned
        // instead.
        try {
            return preferences.getString(config.toString(), defaultVal);
        } catch (Exception e) {
            AppLog.exception(TAG, e);
            return defaultVal;
        }
    }

    /**
     * 获取整型数据
     *
     * @param config 配置键
     * @param defaultVal 默认值
     * @return
     */
    public int getInt(String config, int defaultVal) {
        // 设置未打开
        if (null == editor) {
            AppLog.error(TAG, "Settings are null");
            return defaultVal;
        }
        try {
            return preferences.getInt(config.toString(), defaultVal);
        } catch (Exception e) {
            AppLog.exception(TAG, e);
            return defaultVal;
        }
    }

    /**
     * 获取布尔型数据
     *
     * @param config 配置键
     * @param defaultVal 默认值
     * @return
     */

    public boolean getBoolean(String config, boolean defaultVal) {
        // 设置未打开
        if (null == editor) {
            AppLog.error(TAG, "Settings are null");
            return defaultVal;
        }
        try {
            return preferences.getBoolean(config.toString(), defaultVal);
        } catch (Exception e) {
            AppLog.exception(TAG, e);
            return defaultVal;
        }
    }

}
