/*
 * Callbacks the presenter uses to update the mine screen and to reach its context and settings
 * store.
 */
package com.valrelix.module.mine;

import android.content.Context;

import com.prirenix.app000004.bean.MyInforBean;
import com.prirenix.app000004.config.SettingsManager;

public interface MyView {

    void showUserInfo(MyInforBean.DataBean.UserBean userBean);

    void refreshBottom();

    Context getHostContext();

    SettingsManager getPreferenceStore();
}
