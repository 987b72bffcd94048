/*
 * Static helpers: phone and password checks, device and app information, emoji registration,
 * keyboard control, and parsing of @mentions, #topics# and $n$ placeholders. It also has a
 * double-click guard and recent-search and recent-@ lists kept in SettingsManager. Both lists are
 * stored as one comma-joined string with a trailing comma and rebuilt with split(","), which drops
 * trailing empty pieces. The search list is keyed per user through searchHistoryKey. The @ list
 * uses the fixed key "at_history" and is capped at 8 entries.
 */
package com.prirenix.app000004.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.user.RuntimeData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CommonUtils {

    //通过正则表达式验证是否是手机号
    public static boolean isPhoneNumber(String phone) throws PatternSyntaxException {
        // ^ 匹配输入字符串开始的位置
        // \d 匹配一个数字，其中 \ 要转义，所以是 \\d
        // $ 匹配输入字符串结尾的位置
        String regExp = "^((1[0-9][0-9]))\\d{8}$";
        // The pattern accepts exactly 11 digits starting with 1, such as "13800138000". Ten
        // digits, a leading 2, spaces or a "+86" prefix all fail.
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Returns "1" for a password of only letters, only digits, or only the listed symbols, and "2"
     * if any character falls outside those sets. A mix of allowed kinds gives "0". For example
     * "abc" gives "1", "abc12!" gives "0" and "ab c" gives "2".
     */
    public static String getPasswordLevel(String password) {
        String level = "0";
        if (password.matches("^[a-zA-Z]+$")) {
            level = "1";
        }
        if (password.matches("^[0-9]+$")) {
            level = "1";
        }
        if (password.matches("^[!()_\\[\\]~@#'?]+$")) {
            level = "1";
        }
        // Checked last, so it overrides the earlier results. An empty string matches none of the
        // "+" patterns and therefore gets "2".
        if (!password.matches("^[a-zA-Z0-9!()_\\[\\]~@#'?]+$")) {
            level = "2";
        }
        return level;
    }

    /**
     * Returns "" instead of null or an empty release string.
     */
    public static String getSystemVersion() {
        try {
            String version = Build.VERSION.RELEASE;
            if (TextUtils.isEmpty(version)) {
                return "";
            }
            return version;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns a fixed fallback label when the package lookup throws NameNotFoundException.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "未知版本";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Registers 90 emojis with SmileUtils. Drawable "e1" pairs with "[" plus the first name from
     * R.array.emoji_name plus "]", and so on up to "e90" with the 90th name. The array therefore
     * needs at least 90 entries. getIdentifier returns 0 for a missing drawable, and that 0 is
     * registered as is.
     */
    @SuppressLint("DefaultLocale")
    public static void initEmojis(Context context) {
        List<String> emojiNames = new ArrayList<>();
        List<Integer> emojiIds = new ArrayList<>();
        String[] names = context.getResources().getStringArray(R.array.emoji_name);
        for (int i = 1; i < 91; i++) {
            emojiIds.add(context.getResources().getIdentifier("e" + i,
                    "drawable", context.getPackageName()));
            emojiNames.add("[" + names[i - 1] + "]");
        }
        com.shuyu.textutillib.SmileUtils.addPatternAll(com.shuyu.textutillib.SmileUtils.getEmoticons(), emojiNames, emojiIds);
    }

    //检测各个手机型号
    public static boolean isXiaomi() {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isHuawei() {
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares Build.MANUFACTURER ignoring case; GetuiIntentService uses it to skip push handling
     * on these devices.
     */
    public static boolean isXiaomiOrHuawei() {
        String manufacturer = Build.MANUFACTURER;
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            return true;
        }
        if ("huawei".equalsIgnoreCase(manufacturer)) {
            return true;
        }

        return false;
    }

    /**
     * 切换键盘显示与否状态
     */
    public static boolean toggleKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A showing keyboard is hidden and false is returned; a hidden one is shown and true is
        // returned.
        if (!imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) { // 隐藏
            imm.showSoftInput(view, 0);
            return true;
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static List<String> parseMentions(String comments) {
        List<String> mentions = new ArrayList<>();
        String[] items = comments.split("@");
        for (int i = 1; i < items.length; i++) {
            try {
                int endIndex = items[i].indexOf(" ");
                if (endIndex < 0 && i == items.length - 1) {
                    endIndex = items[i].length();
                }
                String atName = items[i].substring(0, endIndex);
                if (TextUtils.isEmpty(atName.trim())) {

                } else {
                    mentions.add(atName);
                }
            } catch (Exception e) {

            }
        }
        return mentions;
    }

    public static List<String> parseTopics(String content) {
        List<String> topics = new ArrayList<>();
        // Each match is 1 to 30 CJK or word characters between two "#". group(0) keeps the "#"
        // marks, so "#abc#" is returned as "#abc#", not "abc".
        Pattern p = Pattern.compile("#([\\u4e00-\\u9fa5\\w]{1,30})#");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String topic = m.group(0);
            topics.add(topic);
        }
        return topics;
    }

    public static List<String> getSearchHistory(Context context) {
        SettingsManager settings = SettingsManager.getInstance(context);
        String history = settings.getString(searchHistoryKey(), "");
        String[] items = history.split(",");
        List<String> strings = new ArrayList<>(Arrays.asList(items));
        // An empty stored string splits into one empty piece; clearing it gives the caller an
        // empty list.
        if (strings.size() == 1 && strings.get(0).equals("")) {
            strings.clear();
        }
        return strings;
    }

    /**
     * Reads the user id from RuntimeData on every call, so each user has a separate search history
     * and switching users switches lists.
     */
    public static String searchHistoryKey() {
        return String.format("search_history_%s",
                RuntimeData.getInstance().getUserId());
    }

    public static void clearSearchHistory(Context context) {
        SettingsManager settings = SettingsManager.getInstance(context);
        settings.putString(searchHistoryKey(), "");
    }

    /**
     * Moves the keyword to the front, removing an earlier equal entry so it appears once; the
     * search list has no size cap. With an empty history the list is [""], so the first save of
     * "kw" stores "kw,,", which still reads back as ["kw"].
     */
    public static void saveSearchHistory(Context context, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SettingsManager settings = SettingsManager.getInstance(context);
        String history = settings.getString(searchHistoryKey(), "");
        String[] items = history.split(",");
        List<String> strings = new ArrayList<>(Arrays.asList(items));
        if (strings.size() > 0) {
            int index = -1;
            for (int i = 0; i < strings.size(); i++) {
                if (keyword.equals(strings.get(i))) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                strings.remove(index);
            }
            strings.add(0, keyword);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strings.size(); i++) {
                sb.append(strings.get(i) + ",");
            }
            settings.putString(searchHistoryKey(), sb.toString());
        } else {
            settings.putString(searchHistoryKey(), keyword + ",");
        }
    }

    public static void clearAtHistory(Context context) {
        SettingsManager settings = SettingsManager.getInstance(context);
        settings.putString("at_history", "");
    }

    public static void saveAtHistory(Context context, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SettingsManager settings = SettingsManager.getInstance(context);
        String history = settings.getString("at_history", "");
        String[] items = history.split(",");
        List<String> strings = new ArrayList<>(Arrays.asList(items));
        if (strings.size() > 0) {
            int index = -1;
            for (int i = 0; i < strings.size(); i++) {
                if (keyword.equals(strings.get(i))) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                strings.remove(index);
            }
            strings.add(0, keyword);
            // Dropping one entry is enough, because each save adds at most one.
            if (strings.size() > 8) {
                strings.remove(strings.size() - 1);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strings.size(); i++) {
                sb.append(strings.get(i) + ",");
            }
            settings.putString("at_history", sb.toString());
        } else {
            settings.putString("at_history", keyword + ",");
        }
    }

    /**
     * position indexes the list as getAtHistory returns it; an index outside that list makes
     * ArrayList.remove throw IndexOutOfBoundsException. Removing the only entry stores "".
     */
    public static void removeAtHistory(Context context, int position) {
        SettingsManager settings = SettingsManager.getInstance(context);
        String history = settings.getString("at_history", "");
        String[] items = history.split(",");
        List<String> strings = new ArrayList<>(Arrays.asList(items));
        strings.remove(position);
        if (strings.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strings.size(); i++) {
                sb.append(strings.get(i) + ",");
            }
            settings.putString("at_history", sb.toString());
        } else {
            settings.putString("at_history", "");
        }
    }

    public static List<String> getAtHistory(Context context) {
        SettingsManager settings = SettingsManager.getInstance(context);
        String history = settings.getString("at_history", "");
        String[] items = history.split(",");
        List<String> strings = new ArrayList<>(Arrays.asList(items));
        if (strings.size() == 1 && strings.get(0).equals("")) {
            strings.clear();
        }
        return strings;
    }

    /**
     * Returns the IMEI when READ_PHONE_STATE is granted, and falls back to
     * Settings.Secure.ANDROID_ID when the IMEI is empty. Returns "" without the permission or when
     * reading throws.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (PackageManager.PERMISSION_GRANTED != androidx.core.content.ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE)) {
                return "";
            }
            id = tm.getDeviceId();
            if (TextUtils.isEmpty(id)) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            return "";
        }
        return id;
    }

    public static String getDeviceModel() {
        try {
            String model = Build.MODEL;
            if (TextUtils.isEmpty(model)) {
                return "";
            }
            return model;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each match is the text since the previous match plus one $n$ placeholder. "Hi $1$, see $2$!"
     * gives "Hi $1$" and ", see $2$"; text after the last placeholder is not returned.
     */
    public static List<String> findTemplateTokens(String template) {
        List<String> tokens = new ArrayList<>();
        Pattern p = Pattern.compile("(.*?)\\$(\\d+)\\$");
        Matcher m = p.matcher(template);
        while (m.find()) {
            tokens.add(m.group(0));
        }
        return tokens;
    }

    /**
     * One static value shared by every caller, so a click on one screen counts against a click on
     * another within 500 ms.
     */
    public static long lastClickTime;

    /**
     * Returns true when less than 500 ms have passed since the previous call, and records the time
     * on every call. With no earlier call, calls at 0, 300 and 900 ms return false, true and
     * false.
     */
    public static boolean isDoubleClick() {
        boolean isDoubleClick = false;
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (timeInterval < 500) {
            isDoubleClick = true;
        }
        lastClickTime = currentTime;
        return isDoubleClick;
    }

    /**
     * Sets PopupWindow's private mLayoutInScreen field by reflection on API 21 and later. If the
     * field is absent or inaccessible, the stack trace is printed and the popup is unchanged.
     */
    public static void setLayoutInScreen(PopupWindow obj, boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(obj, enable);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
