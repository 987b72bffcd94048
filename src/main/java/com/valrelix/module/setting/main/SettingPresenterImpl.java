/*
 * Presenter for the settings screen that listens on EventBus between start() and recycle(). start
 * requests storage and phone-state permissions, whose outcome is only logged, turns on Umeng crash
 * catching and registers the subscribers. A WeChat data event's access token is forwarded to the
 * view, and a "refresh_top" reply closes the activity. The view must be a SettingActivity, because
 * it is cast to both Activity and SettingActivity.
 */
package com.valrelix.module.setting.main;

import android.Manifest;
import android.app.Activity;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.prirenix.app000004.event.ReplyEvent;
import com.prirenix.app000004.wxapi.WXHandleDataEvent;
import com.umeng.analytics.MobclickAgent;
import com.valrelix.utils.AppLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingPresenterImpl implements SettingPresenter {
    private SettingView view;

    SettingPresenterImpl(SettingView view) {
        this.view = view;
    }

    /**
     * 动态增加权限判断
     */
    public void requestPermissions() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.READ_PHONE_STATE};
        // XXPermissions needs an Activity, so the view given to the constructor must be one or
        // this cast throws ClassCastException.
        XXPermissions.with((Activity) view).permission(permissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                AppLog.debug(SettingPresenterImpl.class.getSimpleName(), "checkPermission hasPermission");
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                AppLog.debug(SettingPresenterImpl.class.getSimpleName(), "checkPermission noPermission");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(ReplyEvent event) {
        // BaseSettingScrollView.logout sends this id after a successful logout, so the settings
        // screen closes once the user is logged out.
        if (event.getReplyId().equals("refresh_top")) {
            ((SettingActivity) view).finish();
        }
    }

    /**
     * MAIN thread mode delivers the token on the UI thread, where the view can update its widgets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWXHandleDataEvent(WXHandleDataEvent event) {
        String accessToken = event.getGet_access_token();
        this.view.onWechatAuthResult(accessToken);
    }

    @Override
    public void recycle() {
        // The check lets recycle run more than once, or before start, without unregistering a
        // subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void start() {
        //权限
        requestPermissions();
        //友盟相关代码
        MobclickAgent.setCatchUncaughtExceptions(true);
        // Registration comes after the permission request is issued; EventBus needs @Subscribe
        // methods here, which the two handlers provide.
        EventBus.getDefault().register(this);
    }
}
