package com.valrelix.widget.webview;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * User agent of the app's web views: the system one plus the app's package and version, so pages
 * can tell they run inside the app.
 */
public class UserAgentHelper {

    public static String buildUserAgent(String defaultUserAgent, Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return defaultUserAgent + " " + context.getPackageName() + "/" + versionName;
    }
}
