/*
 * Base activity built on the swipe-back library's activity. It sets a dark-font status bar that
 * fits system windows and keeps a login refresh broadcast receiver registered while the activity
 * lives. It also reports page start and end to PageStatistics on resume and pause. Subclasses
 * implement handleLoginState, which onCreate calls only when SelectionState's selected index is 2.
 */
package com.valrelix.framework.base;

import android.content.IntentFilter;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.prirenix.app000004.broadcastreceiver.LoginRefreshReceiver;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.gesture.ReleaseCallback;
import com.prirenix.app000004.progressdialog.TipDialog;
import com.prirenix.app000004.state.SelectionState;
import com.prirenix.app000004.utils.CommonUtils;
import com.prirenix.app000004.utils.PageStatistics;

public abstract class BaseFlipActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity
        implements ReleaseCallback {

    protected SettingsManager userManager;

    private LoginRefreshReceiver loginRefreshReceiver;
    private IntentFilter loginRefreshFilter;
    /**
     * One flag controls both registration in onCreate and unregistration in onDestroy, so the two
     * stay paired.
     */
    private boolean registerLoginReceiver = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        userManager = SettingsManager.getInstance(this);
        new TipDialog(this);
        CommonUtils.lastClickTime = 0L;

        if (SelectionState.getInstance().getSelectedIndex() == 2) {
            // Runs before super.onCreate, so overrides cannot rely on anything the superclass sets
            // up there or on a content view.
            handleLoginState();
        }

        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.init();

        super.onCreate(savedInstanceState);
        if (registerLoginReceiver) {
            loginRefreshReceiver = new LoginRefreshReceiver(this);
            loginRefreshFilter = new IntentFilter();
            // The receiver is built with this activity and is called only for broadcasts whose
            // action is loginRefresh.
            loginRefreshFilter.addAction("loginRefresh");
            registerReceiver(loginRefreshReceiver, loginRefreshFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerLoginReceiver) {
            unregisterReceiver(loginRefreshReceiver);
        }
    }

    protected abstract void handleLoginState();

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.pageEndAndPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.pageStartAndResume(this);
    }

}
