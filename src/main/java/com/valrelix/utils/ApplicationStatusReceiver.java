/*
 * On every broadcast it gets, checks whether the old package is installed and, if it is, opens the
 * uninstall screen; the intent's action and data are not read.
 */
package com.valrelix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrelix.module.uninstall.UninstallActivity;

/**
 * 应用安装状态广播（HomeActivity 注册 ACTION_INSTALL_PACKAGE / ACTION_PACKAGE_ADDED）：
 * 装上了旧版应用时打开卸载提示页，与 HomePresenterImpl.checkUninstall 相同。
 */
public class ApplicationStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtils.isAppInstalled(context)) {
            Navigator.startActivity(UninstallActivity.class);
        }
    }
}
