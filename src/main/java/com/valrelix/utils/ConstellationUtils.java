/*
 * Maps the month and day of a dash-separated date to one of twelve sign names by comparing the day
 * with that month's start day; the first part, the year, is never parsed.
 */
package com.valrelix.utils;

/**
 * 由生日计算星座
 */
public class ConstellationUtils {

    /**
     * Thirteen entries: index m−1 is the sign before month m's start day, index m the one from
     * that day on, so the last entry repeats the first for late December.
     */
    private static final String[] NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * 每月中进入下一个星座的日子，如 3 月 21 日起为白羊座
     */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * @param birth 生日，格式 yyyy-MM-dd（月、日可不补零），无法解析时返回 ""
     */
    public static String getConstellation(String birth) {
        if (birth == null) {
            return "";
        }
        String[] parts = birth.trim().split("-");
        if (parts.length < 3) {
            return "";
        }
        int month;
        int day;
        try {
            month = Integer.parseInt(parts[1].trim());
            day = Integer.parseInt(parts[2].trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return "";
        }
        // 3-21: START_DAYS[2] is 21 and the day is not below it, so NAMES[3]; 12-22 reaches
        // NAMES[12].
        return day < START_DAYS[month - 1] ? NAMES[month - 1] : NAMES[month];
    }
}
