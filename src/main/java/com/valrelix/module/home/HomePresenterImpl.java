/*
 * Runs the home screen's startup and keeps its tab state. start() follows a fixed order: install
 * receiver, uninstall check, permission request, EventBus registration, pollers, a one-time
 * notification prompt, vendor push setup, the five tabs, and finally the update check. The update
 * check chains onward: the optional-update callback calls onUpdateFragmentShown, which asks the
 * forced-update endpoint and, unless a forced update is shown, ends in handleNotificationIntent to
 * route the launching intent. The view is cast to Context and Activity throughout, so the HomeView
 * passed in must be an Activity. prefs is assigned inside start() and read by later steps and
 * callbacks, while currentTab is the shared tab index that only onTabSwitched changes.
 */
package com.valrelix.module.home;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.hyphenate.chat.EMClient;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.CheckUpdateBean;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.event.CommentEvent;
import com.prirenix.app000004.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.TabContentRefreshEvent;
import com.valrelix.model.ApiResult;
import com.valrelix.model.other.ForceUpdateModel;
import com.valrelix.module.home.content.HomeTabPresenterImpl;
import com.valrelix.module.mine.homepage.HomepageActivity;
import com.valrelix.module.mymessage.MyMessageActivity;
import com.valrelix.module.splash.SplashPresenterImpl;
import com.valrelix.module.uninstall.UninstallActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.user.ThreadUtils;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.OkGoUpdateHttpClient;
import com.valrelix.utils.SchemeRouter;
import com.valrelix.utils.UnreadCountPoller;
import com.valrelix.utils.VersionUtils;
import com.valrelix.utils.WenyouquanRefreshPoller;
import com.valrelix.widget.tabbar.TabBarItemModel;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePresenterImpl implements HomePresenter {

    /**
     * Receives every UI call and doubles as the Context and Activity for system, push and
     * permission APIs.
     */
    private HomeView view;

    /**
     * Set only by connectHuaweiClient, so it stays null on other devices; recycle checks for null
     * before disconnecting.
     */
    private HuaweiApiClient huaweiClient;

    /**
     * Assigned only when the 'wenyouquan' route in handleNotificationIntent sends its refresh
     * broadcast.
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * Index of the fragment actually shown. It starts at the first tab and changes only in
     * onTabSwitched.
     */
    private int currentTab = 0;

    /**
     * Null until start() assigns it, so any method that reads it must run after that assignment.
     */
    private SettingsManager prefs;

    HomePresenterImpl(HomeView homeView) {
        this.view = homeView;
    }

    @Override
    public void start() {
        refreshView();

        checkUninstall();

        requestPermissions();

        MobclickAgent.setCatchUncaughtExceptions(true);
        // Registering lets handleMessageEvent receive CommentEvents. recycle() unregisters to
        // balance this call.
        EventBus.getDefault().register(this);
        // Must come before showWelcomeIfFirstOpen and setupPush, which both read prefs.
        prefs = SettingsManager.getInstance(((Context) view));
        syncData();

        showWelcomeIfFirstOpen();

        setupPush();

        view.showTabs(buildTabs());
        // currentTab is still 0 on first start, so the first tab's fragment is created and shown.
        view.initFragments(currentTab);

        // Runs last. Its callback chain ends in handleNotificationIntent, so deep links and
        // notification routing wait until the update checks finish.
        checkAppUpdate();

    }

    private List<TabBarItemModel> buildTabs() {
        // Indexes 0 to 4 are read directly, so the array resource needs at least five entries or
        // an ArrayIndexOutOfBoundsException is thrown.
        String[] tabNames = ((Context) view).getResources().getStringArray(R.array.home_tab_bar_name);
        List<TabBarItemModel> tabItemList = new ArrayList<>();

        int normalColor = ((Context) view).getResources().getColor(R.color.text_color_red);
        int disabledColor = ((Context) view).getResources().getColor(R.color.text_color_dark_gray);

        // Only this first entry passes true as the final argument. The entries at index 2 and 4
        // pass -1 where the others pass the refresh icon.
        tabItemList.add(new TabBarItemModel(tabNames[0], normalColor, disabledColor, R.mipmap.tabbar_icon_home_selected,
                R.mipmap.tabbar_icon_home, R.mipmap.tabbar_icon_refresh, 1, 0, 0, true));

        tabItemList.add(new TabBarItemModel(tabNames[1], normalColor, disabledColor, R.mipmap.tabbar_icon_special_selected,
                R.mipmap.tabbar_icon_special, R.mipmap.tabbar_icon_refresh, 1, 0, 0, false));

        tabItemList.add(new TabBarItemModel(tabNames[2], normalColor, disabledColor, R.mipmap.tabbar_icon_data_selected,
                R.mipmap.tabbar_icon_data, -1, 0, 0, 0, false));

        // Index 3 is the tab toggled by the 'yes'/'no' events and selected by the 'wenyouquan'
        // route.
        tabItemList.add(new TabBarItemModel(tabNames[3], normalColor, disabledColor, R.mipmap.tabbar_icon_discuss_selected,
                R.mipmap.tabbar_icon_discuss, R.mipmap.tabbar_icon_refresh, 1, 0, 1, false));

        // Index 4 is the tab selected by the 'my' and 'my1' routes and toggled by the
        // 'my_yes'/'my_no' events.
        tabItemList.add(new TabBarItemModel(tabNames[4], normalColor, disabledColor, R.mipmap.tabbar_icon_my_selected,
                R.mipmap.tabbar_icon_my, -1, 0, 0, 1, false));

        return tabItemList;

    }

    @Override
    public void recycle() {
        EventBus.getDefault().unregister(this);
        if (huaweiClient != null)
            huaweiClient.disconnect();
    }

    public void refreshView() {
        view.registerInstallReceiver();
    }

    public void checkUninstall() {
        if (AppUtils.isAppInstalled(MyApplication.getApplication())) {
            Navigator.startActivity(UninstallActivity.class);
        }
    }

    public void checkAppUpdate() {
        // The update library is bound to the application's current activity, which need not be
        // this view.
        Activity context = MyApplication.getApplication().getCurrentActivity();
        //新增APK文件需要保存的地址
        String target = context.getExternalFilesDir("upgrade_apk") + File.separator;
        Map<String, String> params = new HashMap<>();
        params.put("C_TYPE", "android");
        params.put("TOKEN", RuntimeData.getInstance().getToken());
        final SettingsManager settings = SettingsManager.getInstance(context);
        com.vector.update_app.UpdateAppManager.Builder config = new com.vector.update_app.UpdateAppManager.Builder();

        final com.vector.update_app.UpdateAppManager updateDialog = (config
                .setActivity(context)
                .setHttpManager(new OkGoUpdateHttpClient())
                .setUpdateUrl(ApiUrls.getApiUrl("/appVersion/App/checkVersion"))
                .setPost(false)
                .setParams(params)//设置请求参数
                .setTargetPath(target)//设置apk下载路径
                .setUpdateDialogFragmentListener((com.vector.update_app.listener.IUpdateDialogFragmentListener) updateApp -> {
                    // Saves the offered version under cancelVersionUpdate, which isUpdateNeeded
                    // checks so the same version is not offered again. It then clears the pending
                    // flag and continues to the forced-update check.
                    settings.putString("cancelVersionUpdate", updateApp.getNewVersion());
                    view.setUpdatePending(false);
                    onUpdateFragmentShown();
                })
                .handleException((com.vector.update_app.listener.ExceptionHandler) pError -> {
                    AppLog.exception(HomeTabPresenterImpl.class.getSimpleName(), pError);
                })
                .build());

        // If checkNewApp throws, the catch still moves on to the forced-update check, so the chain
        // to handleNotificationIntent is not cut.
        try {
            updateDialog.checkNewApp(new com.vector.update_app.UpdateCallback() {
                @Override
                protected com.vector.update_app.UpdateAppBean parseJson(String json) {
                    com.vector.update_app.UpdateAppBean updateApp = new com.vector.update_app.UpdateAppBean();
                    CheckUpdateBean versionData = null;
                    try {
                        com.google.gson.Gson jp = new com.google.gson.Gson();
                        versionData = jp.fromJson(json, CheckUpdateBean.class);
                    } catch (Exception e) {
                        AppLog.exception(HomeTabPresenterImpl.class.getSimpleName(), e);
                    }
                    // Only result code '00' counts as success. A parse failure leaves versionData
                    // null and drops to the forced-update check below.
                    if (versionData != null && versionData.getResultCode().equals("00")) {
                        if (isUpdateNeeded(versionData, settings)) {
                            updateApp.setUpdate("Yes");
                            updateApp.setNewVersion(versionData.getData().getPd().getVERSION_ID());
                            updateApp.setApkFileUrl(versionData.getData().getPd().getC_URL());
                            updateApp.setUpdateLog(versionData.getData().getPd().getC_CONTENT());
                            // The optional update is never mandatory. A forced update comes from
                            // the separate endpoint in onUpdateFragmentShown.
                            updateApp.setConstraint(false);
                            view.setUpdatePending(true);
                            return updateApp;
                        }
                    }
                    // Returning null means no update dialog, so this branch starts the
                    // forced-update check itself. The update branch leaves that to the dialog
                    // listener.
                    onUpdateFragmentShown();
                    return null;
                }
            });
        }catch (Exception e) {
            AppLog.exception(HomeTabPresenterImpl.class.getSimpleName(), e);
            onUpdateFragmentShown();
        }
    }

    /**
     * Returns true only when the server version differs from the installed one,
     * VersionUtils.isNewerVersion accepts it, and it is not the dismissed version. If the
     * installed and server versions are both 2.1.0, the equality test returns false. If the server
     * sends 2.2.0 and cancelVersionUpdate holds 2.2.0, the last check returns false. Any exception
     * while reading versions also gives false.
     */
    private boolean isUpdateNeeded(CheckUpdateBean versionData, SettingsManager prefs) {
        //检查是否需要升级
        // 比较本地APP版本和APP服务器版本
      String appOnlineVersion;
      try {
          String appLocalVersion = AppUtils.getAppVersionName();
          appOnlineVersion = versionData.getData().getPd().getVERSION_ID();
          if (TextUtils.equals(appLocalVersion, appOnlineVersion))
              return false;

          if (!VersionUtils.isNewerVersion(appOnlineVersion))
              return false;
      }catch (Exception e) {
          return false;
      }

        String cancelVersion = prefs.getString("cancelVersionUpdate", "");
        if (cancelVersion.equals(appOnlineVersion)) {
            return false;
        }

        return true;

    }

    @Override
    public void onUpdateFragmentShown() {
        // Any outcome other than showing a forced update falls through to
        // handleNotificationIntent. That covers a network error, an empty body, a failed result
        // state, needUpdate false, or an exception while parsing.
        com.lzy.okgo.request.GetRequest request = (com.lzy.okgo.request.GetRequest) com.lzy.okgo.OkGo.get(ApiUrls.getApiUrl("/appVersion/forcedUpdate"));
        // Tags the request with the presenter so OkGo can cancel it by tag.
        request.tag(this);
        request.params("C_TYPE", "android");
        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                handleNotificationIntent();
            }


            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String json = response.body();
                if (TextUtils.isEmpty(json)) {
                    handleNotificationIntent();
                    return;
                }

                try {
                    ApiResult result = JSON.parseObject(json, ApiResult.class);
                    if (result.isResultState()) {
                       // The generic data is converted to ForceUpdateModel with fastjson.
                       // Exceptions here, including from absent data, reach the catch below.
                       ForceUpdateModel data = JSON.toJavaObject(result.getData(), ForceUpdateModel.class);
                       if (data.needUpdate()) {
                           // When the forced update is shown, notification routing is skipped on
                           // this path.
                           view.showForceUpdate(data);
                       }else
                           handleNotificationIntent();
                    }else
                        handleNotificationIntent();
                } catch (Exception e) {
                    AppLog.exception(SplashPresenterImpl.class.getSimpleName(), e);
                    handleNotificationIntent();
                }
            }
        });
    }


    @Override
    public void goHome() {
        // Uses the application as the Intent context and passes key_home_action 1 to HomeActivity.
        Intent intent = new Intent(MyApplication.getApplication(), HomeActivity.class);
        intent.putExtra("key_home_action", 1);
        view.startActivityWithOptions(intent, null);
    }

    public void showWelcomeIfFirstOpen() {
        // firstOpenApp is cleared only when the prompt is shown. If notifications are already on,
        // the flag stays true and the check repeats on every start.
        if (prefs.getBoolean("firstOpenApp", true))
            if (!isNotificationEnabled()) {
                view.showNotificationSettings();
                prefs.putBoolean("firstOpenApp", false);
            }
    }

    public void syncData() {
        // The refresh poller always starts. The unread-count poller starts only when a login token
        // is present.
        WenyouquanRefreshPoller.getInstance(((Context) view)).startPolling();
        //更新未读数
        if (!TextUtils.isEmpty(RuntimeData.getInstance().getToken()))
            UnreadCountPoller.getInstance(((Context) view)).startPolling();
    }

    public void setupPush() {
        //配置推送相关初始化
        if (CommonUtils.isHuawei()) {
            // Huawei devices connect the push client and upload device info without a token.
            // Xiaomi devices upload only through registerXiaomiPush, with the registration id. All
            // other devices upload without a token.
            connectHuaweiClient();
            uploadDeviceInfo(null);
        } else if (CommonUtils.isXiaomi())
            registerXiaomiPush();
        else
            uploadDeviceInfo(null);
    }

    public void registerXiaomiPush() {
        Application application = MyApplication.getApplication();
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        String mainProcessName = application.getPackageName();
        int myPid = android.os.Process.myPid();
        // Registers only when this pid belongs to the main process, whose name equals the package
        // name, so other processes of the app skip registration.
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                MiPushClient.registerPush(((Context) view), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                // If the id is null, the equals call below throws and the catch logs it, so
                // nothing is uploaded this time.
                String deviceToken = MiPushClient.getRegId((Context) view);
                try {
                    // Uploads only when the id differs from xiaomiregID, which uploadDeviceInfo
                    // stores after a successful save.
                    if (!deviceToken.equals(prefs.getString("xiaomiregID", ""))) {
                        uploadDeviceInfo(deviceToken);
                    }
                } catch (Exception e) {
                    AppLog.exception(HomePresenterImpl.class.getSimpleName(), e);
                }
            }
        }
    }

    public boolean isNotificationEnabled() {
        //检查是否开启了通知
        boolean isOpened = false;
        try {
            // Any failure reading the setting is treated as notifications disabled.
            isOpened = NotificationManagerCompat.from(MyApplication.getApplication()).areNotificationsEnabled();
        } catch (Exception e) {
            AppLog.exception(HomePresenterImpl.class.getSimpleName(), e);
        }

        return isOpened;
    }

    public void connectHuaweiClient() {
        //连接华为推送
        huaweiClient = new HuaweiApiClient.Builder(((Context) view))
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // The presenter is registered as both callback types, so onConnected,
        // onConnectionSuspended and onConnectionFailed receive this client's events.
        huaweiClient.connect((Activity) view);
    }

    public void handleNotificationIntent() {
        Activity context = ((Activity) view);
        // Reads the intent that launched the view's activity. A URI that SchemeRouter handles ends
        // routing. Otherwise both the 'show' extra and the notification bundle are processed, so
        // one intent can switch tab and also open a screen.
        Intent intent = context.getIntent();
        if (intent != null) {
            // 根据协议进行路由
            Uri uri = intent.getData();
            if (SchemeRouter.handleSchemeUri(uri))
                return;
//            ?show=my    表示切换的是我的tab页显示
//            ?show=my1   表示切换的tab页是我的页面显示并且切换跳至 “我发表折的”页
//            ?show=wenyouquan   表示切换的是问友圈的tab页显示
            String show = intent.getStringExtra("show");
            if (!TextUtils.isEmpty(show)) {
                if (show.equals("my")) {
                    view.setSelectedTab(4, 0);
                } else if (show.equals("my1")) {
                    // 'my1' selects tab 4 and also opens HomepageActivity on its tab 1 for the
                    // stored user. The id, nickname and avatar default to empty strings when not
                    // stored.
                    view.setSelectedTab(4, 0);
                    Intent myIntent = new Intent(context, HomepageActivity.class);
                    myIntent.putExtra("tabIndex", 1);
                    myIntent.putExtra("userId", prefs.getString("userID", ""));
                    myIntent.putExtra("nickname", prefs.getString("nickname", ""));
                    myIntent.putExtra("avatar", prefs.getString("imageUrl", ""));
                    view.startActivityWithOptions(myIntent, null);
                } else if (show.equals("wenyouquan")) {
                    view.setSelectedTab(3, 0);
                    // Only receivers registered with this LocalBroadcastManager for action
                    // 'refresh' get the broadcast.
                    broadcastManager = LocalBroadcastManager.getInstance(context);
                    Intent myIntent = new Intent("refresh");
                    broadcastManager.sendBroadcast(myIntent);
                }
            }

            // 通知点击跳转
            Bundle pushBundle = intent.getBundleExtra("notificationBundle");

            if (pushBundle != null) {
                String pushType = pushBundle.getString("type");
                // Type '0' opens ProtocolBrowserActivity and type '1' opens MyMessageActivity,
                // each with the whole bundle as extras. Any other or missing type does nothing.
                if (TextUtils.equals(pushType, "0")) {
                    // 表示点击后需要跳转到一个单独的web页面
                    Intent webIntent = new Intent(context, ProtocolBrowserActivity.class);
                    webIntent.putExtras(pushBundle);
                    view.startActivityWithOptions(webIntent, null);
                } else if (TextUtils.equals(pushType, "1")) {
                    //表示点击后需要跳转到消息列表
                    Intent messageIntent = new Intent(context, MyMessageActivity.class);
                    messageIntent.putExtras(pushBundle);
                    view.startActivityWithOptions(messageIntent, null);
                }
            }
        }
    }

    /**
     * Runs on the main thread because it updates the view. Only the four listed strings change a
     * badge; other content is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEvent(CommentEvent event) {
        //处理回复我的评论变更
        String message = event.getContent();

        if (!TextUtils.isEmpty(message)) {
            switch (message) {
                case "yes":
                    //问友圈未读数
                    view.setTabState(3, true);;
                    break;
                case "no":
                    //问友圈取消未读数
                    view.setTabState(3, false);
                    break;
                case "my_yes":
                    //我的通知
                    view.setTabState(4, true);
                    break;
                case "my_no":
                    //取消
                    try {
                        // 'my_no' keeps the tab 4 badge while the chat client still reports unread
                        // messages. If that query throws, the badge is cleared.
                        int unreadCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
                        if (unreadCount > 0) {
                            view.setTabState(4, true);
                        } else {
                            view.setTabState(4, false);
                        }
                    } catch (Exception e) {
                        view.setTabState(4, false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onConnected() {
        // 在后台线程获取华为推送 token
        ThreadUtils.execute(() -> HuaweiPush.HuaweiPushApi.getToken(huaweiClient).await());
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects after a suspension unless the activity is finishing.
        if (!((Activity)view).isFinishing())
            huaweiClient.connect((Activity) view);
    }

    @Override
    public void onTabReselected(int position) {
        // Posts the reselected position so subscribers can refresh that tab's content.
        EventBus.getDefault().post(new TabContentRefreshEvent(position));
    }

    @Override
    public void onTabSwitched(int position, int lastPosition) {
        // Switches only when the target differs and the bar's previous position matches
        // currentTab, keeping presenter and bar in step. Starting from 0, a call with (2, 0) shows
        // fragment 2. A later call with (3, 0) is then ignored, because lastPosition 0 no longer
        // equals currentTab 2.
        if ((currentTab != position) && (lastPosition == currentTab)) {
            view.switchFragment(position);
            currentTab = position;
        }
    }

    /**
     * Collects device fields on the calling thread, then posts them from a ThreadUtils worker. A
     * null or empty deviceToken omits XIAOMI_TOKEN, and on success stores deviceId. A non-empty
     * token is stored as xiaomiregID instead.
     */
    public void uploadDeviceInfo(String deviceToken) {
        final String deviceId = CommonUtils.getDeviceId(((Context) view));
        String deviceModel = CommonUtils.getDeviceModel() ;
        String appVersionName = CommonUtils.getAppVersionName(((Context) view));
        String manufacturer = android.os.Build.MANUFACTURER;

        final Map<String,String> params = new HashMap<>();
        // TOKEN here comes from prefs, while checkAppUpdate reads it from RuntimeData.
        params.put("TOKEN", prefs.getString("TOKEN", ""));
        params.put("C_DEVICE_NO", deviceId);
        params.put("C_SYSTEM_TYPE", "android");
        params.put("C_DEVICE_TYPE", manufacturer + "," + deviceModel);
        params.put("C_SYSTEM_VERSION", String.valueOf(Build.VERSION.SDK_INT));
        params.put("appVersion", appVersionName);

        if (!TextUtils.isEmpty(deviceToken)) params.put("XIAOMI_TOKEN", deviceToken);

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                com.lzy.okgo.request.PostRequest request = (com.lzy.okgo.request.PostRequest) com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl("/appDevice/save"));
                // The tag is this Runnable, not the presenter.
                request.tag(this);
                request.params(params, true);
                request.execute(new com.lzy.okgo.callback.StringCallback() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            String json = response.body();
                            com.google.gson.Gson jp = new com.google.gson.Gson();
                            LoginOutBean deviceInfoBean = jp.fromJson(json, LoginOutBean.class);
                            // As in checkAppUpdate, '00' is success. Other codes and parse
                            // failures leave prefs unchanged.
                            if ("00".equals(deviceInfoBean.getResultCode())) {
                                // 上传成功后记录当前设备
                                if (TextUtils.isEmpty(deviceToken)) {
                                    prefs.putString("deviceId", deviceId);
                                } else {
                                    prefs.putString("xiaomiregID", deviceToken);
                                }
                            }
                        } catch (Exception e) {
                            AppLog.exception(HomePresenterImpl.class.getSimpleName(), e);
                        }
                    }
                });
            }
        });

    }

    public void requestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
        };
        // The request's outcome is only logged; start() continues without waiting for the user's
        // answer.
        XXPermissions.with(((Activity)view)).permission(permissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                AppLog.debug(HomePresenterImpl.class.getSimpleName(), "checkPermission hasPermission");
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                AppLog.debug(HomePresenterImpl.class.getSimpleName(), "checkPermission noPermission");
            }
        });
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        //连接华为推送失败
    }

    @Override
    public int getCurrentTabIndex() {
        return currentTab;
    }

    @Override
    public void onPause() {

    }
}
