/*
 * Reads and writes single values in the private "share_date" preferences file, choosing the typed
 * getter or setter from the runtime class of the default or value passed in. Only String, Integer,
 * Boolean, Float and Long are handled.
 */
package com.prirenix.app000004.easeui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

    /**
     * 获取保存的数据
     *
     * @param context  上下文
     * @param key      键
     * @param defObject 默认值
     * @return 值
     */
    public static Object get(Context context, String key, Object defObject) {

        // The type comes from the default, so the default must be non-null, and its class picks
        // the getter; e.g. a default of 0 (Integer) reads with getInt. A default of any other type
        // makes the method return null.
        String type = defObject.getClass().getSimpleName();

        SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) defObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defObject);
        }
        return null;
    }


    /**
     * 保存数据
     *
     * @param context 上下文
     * @param key     键
     * @param object  值
     */
    public static void put(Context context, String key, Object object) {

        // Uses the same dispatch by simple class name as get; a value of any other type writes
        // nothing, though the edit is still committed.
        String type = object.getClass().getSimpleName();

        SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }

        // commit writes synchronously before returning.
        editor.commit();
    }
}
