/*
 * Static helpers for the rest of the app that don't depend on one another: showing and hiding the
 * keyboard, copying to the clipboard, adding and switching fragments, reading version and build
 * info, looking up system dimensions, checking the device manufacturer, and detecting or
 * uninstalling the package in OLD_APP_PACKAGE. Helpers without a Context argument use the
 * application from MyApplication. Clipboard, version, dimension and install lookups that fail
 * return false, an empty string or 0 instead of throwing.
 */
package com.valrelix.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valrelix.MyApplication;
import com.valrelix.model.AppInfoModel;

/**
 * 应用工具类：键盘、剪贴板、Fragment 切换、版本与系统信息
 */
public class AppUtils {

    /**
     * 旧版应用的包名，安装着时提示卸载（见 UninstallActivity）
     */
    private static final String OLD_APP_PACKAGE = "com.prirenix.app000004";

    public static void showKeyboard(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboardDelayed(View view) {
        if (view == null) return;
        // The keyboard is requested 200 ms later, on the view's thread. A null view does nothing,
        // here and in showKeyboard.
        view.postDelayed(() -> showKeyboard(view), 200);
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 复制文本到剪贴板，成功返回 true
     */
    public static boolean copyToClipboard(String text) {
        try {
            ClipboardManager cm = (ClipboardManager) MyApplication.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) return false;
            // Any exception from the clipboard service comes back as false rather than being
            // thrown.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        // commitAllowingStateLoss lets this run after the activity has saved its state without
        // throwing, though such a change can be lost when the activity is restored.
        manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * 隐藏 from，显示 to；to 未添加时先添加到 containerId
     */
    public static void switchFragment(FragmentManager manager, Fragment from, Fragment to, int containerId) {
        // Switching to the fragment already shown does nothing, and a null from only shows or adds
        // to. The to argument must not be null.
        if (from == to) return;
        FragmentTransaction transaction = manager.beginTransaction();
        if (from != null) transaction.hide(from);
        // Hiding rather than removing keeps from's views and state for a later switch back.
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to);
        }
        transaction.commitAllowingStateLoss();
    }

    public static String getAppVersionName() {
        Context context = MyApplication.getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimenPx(context, "status_bar_height");
    }

    /**
     * 读取系统 dimen 资源（如 status_bar_height），不存在时返回 0
     */
    public static int getSystemDimenPx(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a missing resource gives 0 instead of an
        // exception.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 旧版应用是否仍安装着
     */
    public static boolean isAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(OLD_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // The NEW_TASK flag lets this start from a context that is not an activity, such as the
        // application or a broadcast receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 应用信息：平台、包名、系统版本、版本名、版本号
     */
    public static AppInfoModel getAppInfo() {
        Context context = MyApplication.getApplication();
        String versionName = "";
        String build = "";
        // If the app's own package info can't be read, versionName and build stay empty strings,
        // while platform, package name and OS release are still filled in.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            build = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new AppInfoModel("android", context.getPackageName(), Build.VERSION.RELEASE, versionName, build);
    }
}
