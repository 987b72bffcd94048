/*
 * Starts the system screen where the user manages this app's notifications, choosing the intent by
 * API level.
 */
package com.valrelix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 通知相关
 */
public class NotificationUtils {

    /**
     * 打开本应用的系统通知设置页，低版本系统打开应用详情页
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // API 26 and up have a per-app notification screen selected by the package extra; older
        // versions get the app details screen through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets a non-Activity context, such as the application, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
