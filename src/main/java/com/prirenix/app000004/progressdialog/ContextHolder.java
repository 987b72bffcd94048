/*
 * Keeps one Context in a static field for code with no Context of its own, such as DensityUtils;
 * getAppContext returns null until setAppContext has run.
 */
package com.prirenix.app000004.progressdialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ContextHolder {
    private static Context appContext;

    static {
        new Handler(Looper.getMainLooper());
    }

    public static void setAppContext(Context context) {
        appContext = context;
        Thread.currentThread();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
