/*
 * Application class that runs global setup once per process and tracks the app's activities.
 * onCreate stores the static instance and then initialises the app-wide services in a fixed order:
 * context holder, crash handler, HTTP client, UI mode, audio player layout and push service. A
 * lifecycle callback keeps a list of live activities in creation order and treats the most
 * recently created or resumed one as current. When the current one is destroyed, the last survivor
 * in the list replaces it, or null when none is left. exit finishes every tracked activity.
 */
package com.valrelix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.prirenix.app000004.progressdialog.ContextHolder;
import com.prirenix.app000004.push.GetuiIntentService;
import com.prirenix.app000004.push.GetuiPushService;
import com.valrelix.data.interceptor.AppVersionInterceptor;
import com.valrelix.data.interceptor.RedirectInterceptor;
import com.valrelix.data.interceptor.WhiteListInterceptor;
import com.valrelix.framework.manager.CrashHandler;
import com.valrelix.framework.manager.NetworkStateManager;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.widget.audioplayer.AudioPlayerManager;
import com.valrelix.user.RuntimeData;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {

    /**
     * Set at the start of onCreate; getApplication returns null before that.
     */
    private static MyApplication application;

    /** WeChat app id, the same placeholder the WeChat entry activity uses. */
    public String appId = "YOUR_WECHAT_APP_ID";

    /**
     * Live activities in creation order: added when created and removed when destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;

    public static MyApplication getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Finishes every open activity. */
    public void exit() {
        // Iterates over a copy so that removals made by onActivityDestroyed cannot change the list
        // during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        ContextHolder.setAppContext(this);
        CrashHandler.getInstance().init(this, "crash");
        // OkHttp runs application interceptors in the order they are added: version, then
        // whitelist, then redirect.
        OkGo.getInstance().init(this).setOkHttpClient(new OkHttpClient.Builder()
                .addInterceptor(new AppVersionInterceptor())
                .addInterceptor(new WhiteListInterceptor())
                .addInterceptor(new RedirectInterceptor())
                .build());
        UiModeManager.init(this);
        AudioPlayerManager.getInstance().createLayout(this);
        PushManager.getInstance().initialize(this, GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this, GetuiIntentService.class);
        // The returned instances are discarded; these two calls are made only for their effect at
        // startup.
        RuntimeData.getInstance();
        NetworkStateManager.Companion.getInstance();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
                // A newly created activity becomes current before it is resumed, and
                // onActivityResumed sets it again when it returns to the front.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (currentActivity == activity) {
                    // Example: with A and B alive and B current, destroying B makes A current.
                    // Destroying an activity that is not current leaves the current one unchanged.
                    currentActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
                }
            }
        });
    }
}
