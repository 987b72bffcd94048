/*
 * Checks whether the app may draw overlay windows, choosing a method by Android API level. From
 * API 23 (M) the check asks Settings.canDrawOverlays. On exactly API 26 (O) it instead tries to
 * add a tiny overlay view. Below M it asks AppOpsManager through reflection.
 * checkOverlayPermission is the public entry that picks among these; the other methods hold no
 * state and can be called in any order.
 */
package com.valrelix.module.floatwindow;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class OverlayPermission {

    static boolean hasOverlayPermission(Context context){
        // Skips the API 26 trial-add path that checkOverlayPermission uses: M and above go
        // straight to Settings.canDrawOverlays, older versions to the app-ops check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(context): hasAppOpsPermission(context);
    }

    static boolean hasAppOpsPermission(Context context) {
        // Starts true, but every path through the try either confirms MODE_ALLOWED or sets false,
        // so true is returned only for an allowed mode.
        boolean result = true;
        try {
            AppOpsManager appOpsManager = ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE));
            // checkOp(int, int, String) is looked up by reflection and invoked with op code 24,
            // the caller's uid and this app's package name.
            Method checkOp = AppOpsManager.class.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
            int mode = (int) checkOp.invoke(appOpsManager, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
            // Any mode other than MODE_ALLOWED counts as denied, including ignored, errored and
            // default.
            if (mode != AppOpsManager.MODE_ALLOWED) {
                result = false;
            }
        } catch (Exception e) {
            // A failure to find or invoke the method, or a null service, also reports no
            // permission.
            result = false;
        }
        return result;
    }

    // android 8.0 检测悬浮窗权限
    private static boolean hasWindowPermissionO(Context context){
        // Tests permission by doing the thing it guards: a zero-size view is added as an overlay
        // window and removed at once, and a thrown exception means no permission.
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) return false;
            View mView = new View(context);
            // Overlay type from API 26, system alert type below; not touchable, not focusable and
            // transparent, so the brief window has no visible effect and takes no input.
            WindowManager.LayoutParams param = new WindowManager.LayoutParams(0, 0,  Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
            mView.setLayoutParams(param);
            windowManager.addView(mView, param);
            // Removed right after a successful add so the probe window does not stay on screen.
            windowManager.removeView(mView);
            return true;
        } catch (Exception e) {
            // The exception is only logged; execution falls through to return false.
            LogUtils.log("hasPermissionForO e:" + e.toString());
        }
        return false;
    }

    /**
     * 检测悬浮窗权限
     */
    public static boolean checkOverlayPermission(Context context){
        // Exactly API 26 uses the trial add, any other version from 23 up uses
        // Settings.canDrawOverlays, and versions below 23 use the app-ops check.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? hasWindowPermissionO(context)
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(context) : hasAppOpsPermission(context);
    }
}
