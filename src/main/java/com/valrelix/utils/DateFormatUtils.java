/*
 * Converts between timestamps, date strings and display text for a chat-style UI. Most relative
 * formatters follow one path: get epoch millis, render them as "yyyy-MM-dd HH:mm:ss" in the
 * default zone, compare them with today's midnight and this year's first midnight from
 * startOfDayMillis and startOfYear (both fixed to GMT+8), and cut a fixed substring of the
 * rendered text for the matching bucket. Each call builds its own SimpleDateFormat, so no
 * formatter state is shared between calls. Most string-taking methods return the input unchanged
 * when parsing fails.
 */
package com.valrelix.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期格式化工具类
 * 满足日期格式化统一
 */
public class DateFormatUtils {

    /**
     * Everything here is static; the private constructor blocks instantiation.
     */
    private DateFormatUtils() {
    }

    /**
     * 将聊天日期格式化
     * @param date 需要格式化的日期
     * @param formatPattern 原始日期的格式
     * @return 格式化后的日期
     */
    public static String formatChatTime(String date, String formatPattern) {
        // Null or empty input is returned as is, before any formatter is built.
        if (TextUtils.isEmpty(date)) {
            return date;
        }

        SimpleDateFormat dateFormat;
        // Only the exact "MMM dd, yyyy K:m:s a" pattern is parsed as given; any other pattern
        // value is parsed as "yyyy-MM-dd HH:mm:ss", so text in a third layout raises
        // ParseException and comes back unchanged.
        if (TextUtils.equals("MMM dd, yyyy K:m:s a", formatPattern)) {
            dateFormat = new SimpleDateFormat(formatPattern, Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
        try {
            Date parseDate = dateFormat.parse(date);

            if (parseDate == null) {
                return date;
            }
            // Re-rendering in the canonical layout makes the fixed substring offsets below line
            // up; for the MMM pattern, the 12-hour K:m:s a becomes 24-hour HH:mm:ss.
            if (!TextUtils.equals(formatPattern, "yyyy-MM-dd HH:mm:ss")) {
                dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
                date = dateFormat.format(parseDate);
            }
            long millis = parseDate.getTime();
            // This holds today's midnight in GMT+8, and every bucket below is
            // counted back from it.
            long todayStart = startOfDayMillis(System.currentTimeMillis(), "GMT+8:00");
            // Derived from todayStart, so this is January 1 00:00 GMT+8 of the current year.
            long yearStart = startOfYear(todayStart, "GMT+8:00");
            // Buckets: after today's midnight keeps characters 11-16, the "HH:mm" part; the
            // 86,400,000 ms (24 h) before it get a 昨天 prefix; the next 24 h back, down to
            // 48*3600*1000 = 172,800,000 ms, get 前天; anything after January 1 keeps 5-16, "MM-dd
            // HH:mm"; older keeps 0-16, the full date without seconds. Comparisons are strict, so
            // an instant exactly on a boundary falls into the older bucket.
            if (millis > todayStart) {
                return date.substring(11, 16);
            } else if (millis > todayStart - 86400000) {
                return "昨天 " + date.substring(11, 16);
            } else if (millis > todayStart - 48 * 3600 * 1000) {
                return "前天 " + date.substring(11, 16);
            } else if (millis > yearStart) {
                return date.substring(5, 16);
            } else {
                return date.substring(0, 16);
            }
        } catch (ParseException e) {
            // The exception is logged and the original string is returned below.
            AppLog.exception(DateFormatUtils.class.getSimpleName(), e);
        }
        return date;
    }

    /**
     * 获取所在年份第一天的0点0分0秒.
     */
    public static Long startOfYear(Long time, String timeZone) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(timeZone));
        cal.setTimeInMillis(time);
        cal.add(Calendar.YEAR, 0);
        cal.add(Calendar.DATE, 0);
        cal.add(Calendar.MONTH, 0);
        // Moving to day-of-year 1 and clearing the time fields in the given zone yields January 1
        // 00:00:00.000 there, for the year that contains time.
        cal.set(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
    /**
     * Parses dt with the caller's pattern and maps its weekday, in the default zone, to a Chinese
     * short name.
     */
    public static String getWeekdayName(String dt,String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // If parsing fails, d keeps this current-time value, so the result is today's weekday
        // instead of an error.
        Date d = new Date();
        try{
             d = format.parse(dt);
        }catch (ParseException e){
            e.printStackTrace();
        }
        long dateMillis = d.getTime();
        Calendar cl = Calendar.getInstance();
        cl.setTime(new Date(dateMillis));
        cl.get(Calendar.YEAR);
        cl.get(Calendar.MONTH);
        cl.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives 0-6, and the
        // default branch covers 6.
        int dayOfWeek = cl.get(Calendar.DAY_OF_WEEK) - 1;
        switch (dayOfWeek){
            case 0:
                return "周日";
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            default:
                return "周六";
        }
    }
    /**
     * Clearing hour, minute, second and millisecond in the given zone gives that zone's midnight
     * at or before time; every caller in this class passes "GMT+8:00".
     */
    public static Long startOfDayMillis(long time, String timeZone) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(timeZone));
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
    /**
     * Formats in the device's default zone and locale with the caller's pattern.
     */
    public static String formatMillis(long millis, String dateFormat) {
        Date date = new Date(millis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());

        return simpleDateFormat.format(date);
    }

    /**
     * Converts text in the "MMM dd, yyyy K:m:s a" layout to "yyyy-MM-dd HH:mm:ss"; MMM is matched
     * against the default locale's month names and K is an hour from 0 to 11, qualified by the a
     * marker. Unparseable input is returned unchanged.
     */
    public static String toDefaultFormat(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy K:m:s a", Locale.getDefault());
        try {
            Date parseDate = dateFormat.parse(date);

            if (parseDate != null) {
                return formatDefault(parseDate.getTime());
            }
        } catch (ParseException e) {
            AppLog.exception(DateFormatUtils.class.getSimpleName(), e);
        }

        return date;
    }

    public static String formatDefault(long millis) {
        return formatMillis(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Turns "yyyy-MM-dd" text into "yyyy年MM月dd日"; on a parse failure the input is returned.
     */
    public static String formatChineseDate(String date) {
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        try {
            return simpleDateFormat2.format(simpleDateFormat1.parse(date));
        } catch (ParseException e) {
            AppLog.exception(DateFormatUtils.class.getSimpleName(), e);
        }
        return date;
    }

    /**
     * Same buckets as formatChatTime, but from epoch millis; the today bucket uses >=, so an
     * instant exactly at midnight shows as a bare time, while the other boundaries stay strict.
     */
    public static String formatRelativeTime(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(millis);
        String str = dateFormat.format(date);
        long dateMillis = date.getTime();
        //获取当前零点的时间
        long todayStart = startOfDayMillis(System.currentTimeMillis(), "GMT+8:00");
        //获取当年第一天零点的时间
        long yearStart = startOfYear(todayStart, "GMT+8:00");
        if (dateMillis >= todayStart) {
            return str.substring(11, 16);
        } else if (dateMillis > todayStart - 86400000) {
            return "昨天 " + str.substring(11, 16);
        } else if (dateMillis > todayStart - 48 * 3600 * 1000) {
            return "前天 " + str.substring(11, 16);
        } else if (dateMillis > yearStart) {
            return str.substring(5, 16);
        } else {
            return str.substring(0, 16);
        }
    }

    /**
     * Takes epoch seconds; the multiplication by 1000 runs in long arithmetic, so large counts
     * don't overflow. Every boundary is inclusive here, so exactly yesterday's midnight is 昨天
     * instead of 前天.
     */
    public static String formatRelativeTimeSeconds(long seconds) {
        Date date = new Date(seconds * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String str = dateFormat.format(date);
        long dateMillis = date.getTime();
        //获取当前零点的时间
        long todayStart = startOfDayMillis(System.currentTimeMillis(), "GMT+8:00");
        //获取当年第一天零点的时间
        long yearStart = startOfYear(todayStart, "GMT+8:00");
        if (dateMillis >= todayStart) {
            return str.substring(11, 16);
        } else if (dateMillis >= todayStart - 86400000L) {
            return "昨天 " + str.substring(11, 16);
        } else if (dateMillis >= todayStart - 48 * 3600 * 1000L) {
            return "前天 " + str.substring(11, 16);
        } else if (dateMillis >= yearStart) {
            return str.substring(5, 16);
        } else {
            return str.substring(0, 16);
        }
    }

    /**
     * Same buckets as formatChatTime with the canonical pattern, but any Exception is caught and
     * printed before the input is returned, and yearStart is taken from the current time instead
     * of from todayStart.
     */
    public static String formatRelativeTimeFromString(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date parseDate = dateFormat.parse(date);
            if (parseDate != null) {
                long millis = parseDate.getTime();
                String str = dateFormat.format(parseDate);
                long myCurrentDate = System.currentTimeMillis();
                long todayStart = startOfDayMillis(System.currentTimeMillis(), "GMT+8:00");
                long yearStart = startOfYear(myCurrentDate, "GMT+8:00");
                if (millis > todayStart) {

                    return str.substring(11, 16);

                } else if (millis > todayStart - 86400000) {

                    return "昨天 " + str.substring(11, 16);

                } else if (millis > todayStart - 48 * 3600 * 1000) {

                    return "前天 " + str.substring(11, 16);

                } else if (millis > yearStart) {

                    return str.substring(5, 16);

                } else {

                    return str.substring(0, 16);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Parsing and formatting with the same pattern pads fields, and because SimpleDateFormat is
     * lenient by default, out-of-range values such as month 13 roll over into the next year. On
     * failure the input is returned.
     */
    public static String reformatDate(String date, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            Date parseDate = format.parse(date);
            if (parseDate != null) {
                date = format.format(parseDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Renders a millisecond duration as mm:ss, with minutes never wrapped into hours; 75,500 ms
     * gives totalSec 75, min 1, sec 15, so "01:15".
     */
    public static String formatDuration(int duration) {
        // Anything above 10,000,000 ms is shown as "00:00"; the largest value kept, 10,000,000,
        // renders as "166:40".
        if (duration > 10000000) {
            duration = 0;
        }
        int totalSec = duration / 1000;
        int min = totalSec / 60;
        int sec = totalSec - min * 60;
        String strTime;
        if (min > 9) {
            strTime = String.valueOf(min) + ":";
        } else {
            strTime = "0" + String.valueOf(min) + ":";
        }
        if (sec > 9) {
            strTime += String.valueOf(sec);
        } else {
            strTime = strTime + "0" + String.valueOf(sec);
        }

        return strTime;
    }

    /**
     * Alias of formatRelativeTime.
     */
    public static String formatTimeAgo(long milliSec) {
        return formatRelativeTime(milliSec);
    }

    public static String formatChatTimeDefault(String date) {
        return formatChatTime(date, "yyyy-MM-dd HH:mm:ss");
    }

}
