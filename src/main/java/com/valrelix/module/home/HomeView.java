/*
 * Operations the home presenter drives on its screen: building the fragments and tab bar,
 * switching and marking tabs, starting activities, registering an install receiver, and showing
 * the forced-update dialog or holding it back. HomeActivity implements it.
 */
package com.valrelix.module.home;

import android.content.Intent;
import android.os.Bundle;

import com.valrelix.model.other.ForceUpdateModel;
import com.valrelix.widget.tabbar.TabBarItemModel;

import java.util.List;

public interface HomeView {

    void initFragments(int tab);

    void showTabs(List<TabBarItemModel> tabs);

    void switchFragment(int index);

    void showNotificationSettings();

    void registerInstallReceiver();

    /**
     * 设置要选中的tab
     * @param tab tab项
     */
    void setSelectedTab(int tab, int update);

    void startActivityWithOptions(Intent intent, Bundle options);

    void setTabState(int tab, boolean enable);

    /**
     * 显示强制更新弹窗
     * @param data 强更数据
     */
    void showForceUpdate(ForceUpdateModel data);

    /**
     * 设置强更弹窗是否等待升级页面加载后再展示
     */
    void setUpdatePending(boolean show);
}
