/*
 * Turns a throwable into the same text printStackTrace writes, including its stack and causes, for
 * logging; a null throwable gives an empty string.
 */
package com.prirenix.app000004.config;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 把异常及其堆栈转成字符串，供日志使用
 */
public class ThrowableFormatter {

    public static String format(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
