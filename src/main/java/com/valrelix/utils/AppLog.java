/*
 * Formats log messages into lines and keeps them in a capped in-memory queue. Each line holds a
 * timestamp, the thread id, a level label, the tag and the message. The queue is filled only while
 * AppConfig.updateEnabled is set, and writeToFile is called only while AppConfig.logEnabled is
 * set. The public methods map to level codes 6 (debug), 4 (info), 3 (exception) and 1 (error), and
 * a null tag or message is dropped. Debug lines also need AppConfig.cacheEnabled.
 */
package com.valrelix.utils;

import android.text.TextUtils;

import com.prirenix.app000004.config.AppConfig;
import com.prirenix.app000004.config.ThrowableFormatter;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 日志管理类
 */
public class AppLog {
    //写日志队列
    private static BlockingQueue<String> m_logQueue = new LinkedBlockingQueue<String>();
    //日志时间格式
    private static SimpleDateFormat        m_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    /**
     * Queue cap: once the queue holds 2000 lines, each new line first evicts the oldest, so recent
     * history is kept.
     */
    private static int m_nMaxQueueSize = 2000;

    /**
     * 写调试日志
     */
    public static void debug(String strTag, String strMsg){
        // Unlike the other levels, debug output is also gated on AppConfig.cacheEnabled.
        if (strTag == null || strMsg == null || !AppConfig.cacheEnabled)
            return;
        writeLog(strTag, strMsg, 6);
    }
    /**
     * 写错误日志
     */
    public static void error(String strTag, String strMsg){
        if (strTag == null || strMsg == null)
            return;
        writeLog(strTag, strMsg, 1);
    }

    /**
     * 格式化日志行
     */
    private static String formatLogLine(String strTag, String strMsg, int nLogType){
        StringBuffer sbLog = new StringBuffer();

        //产生日志格式的字符串
        String strTimeZone = null;
        if (!TextUtils.isEmpty(strTimeZone)) {
            TimeZone timeZone = TimeZone.getTimeZone(strTimeZone);
            m_dateFormat.setTimeZone(timeZone);
        }
        // The SimpleDateFormat is a shared static and is not thread-safe, so formatting is
        // serialized on it.
        synchronized (m_dateFormat) {
            sbLog.append(m_dateFormat.format(System.currentTimeMillis()));
        }
        sbLog.append(": ");
        // The thread id lets lines from different threads be told apart when they interleave.
        sbLog.append(Thread.currentThread().getId());
        sbLog.append(": ");
        //日志类型
        if (nLogType == 6)
            sbLog.append("DEBUG: ");
        else if (nLogType == 4)
            sbLog.append("INFO: ");
        else if (nLogType == 3)
            sbLog.append("EXCEPTION: ");
        else if (nLogType == 1)
            sbLog.append("ERROR: ");
        // A type code other than 6, 4, 3 or 1 gets no label, so the tag follows the thread id
        // directly, as in "<time>: 12: tag:msg".
        sbLog.append(strTag);
        sbLog.append(":");
        sbLog.append(strMsg);
        sbLog.append("\r\n");

        //返回日志行
        return sbLog.toString();
    }



    /**
     * 写消息日志
     */
    private static void writeLog(String strTag, String strMsg, int nLogType){
        try{
            //获取日志行字符串并写入
            String strLogLine = formatLogLine(strTag, strMsg, nLogType);
            //日志写队列
            if (AppConfig.updateEnabled) {
                try {
                    // Drop the oldest line when the cap is reached, so the add below does not grow
                    // the queue past its usual size.
                    if (m_logQueue.size() == m_nMaxQueueSize)
                        m_logQueue.poll();
                    m_logQueue.add(strLogLine);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // writeToFile receives the raw tag and message, not the formatted line built above.
            if (AppConfig.logEnabled) {
                writeToFile(strTag, strMsg, nLogType);
            }
        }catch (Exception e){
            // Any failure while formatting or storing is printed and swallowed, so a logging call
            // never throws into its caller.
            e.printStackTrace();
        }
    }

    /**
     * 异常日志
     */
    public static void exception(String strTag, Exception e){
        if (strTag == null || e == null)
            return;
        // The exception is turned into text by ThrowableFormatter and logged at level 3
        // (EXCEPTION).
        writeLog(strTag, ThrowableFormatter.format(e), 3);
    }



    /**
     * 写信息日志
     */
    public static void info(String strTag, String strMsg){
        if (strTag == null || strMsg == null)
            return;
        writeLog(strTag, strMsg, 4);
    }

    private static void writeToFile(final String strTag, final String strMsg, final int nLogType){
    }
}
