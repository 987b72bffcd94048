// Stand-in for Umeng analytics: MobclickAgent, records nothing; written from the app's calls.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
