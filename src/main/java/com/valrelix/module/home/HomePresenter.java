/*
 * Presenter contract for the home screen, which also takes tab clicks, recycling and
 * HuaweiApiClient connection and failure callbacks.
 */
package com.valrelix.module.home;

import com.huawei.hms.api.HuaweiApiClient;
import com.valrelix.framework.base.Recyclable;
import com.valrelix.widget.tabbar.TabBar;

public interface HomePresenter extends Recyclable, TabBar.TabClickListener,
        HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    int getCurrentTabIndex();

    /**
     * 弹窗强更
     */
    void onUpdateFragmentShown();

    void goHome();

    void onPause();
}
