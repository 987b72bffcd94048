/*
 * Drives MiPushReceiver's click handler with the running-task list faked through ActivityManager's
 * shadow, then checks which activity it starts. With the launcher on top, a message tap starts
 * SplashActivity, which leads through Home to the messages screen. With the app on top, an article
 * tap opens the browser activity at once with the article's id and type. With the launcher on top
 * again, the relaunch reaches the same URL. With no tasks at all, the tap relaunches. All four
 * steps share one MiPushMessage and run in order.
 */
package com.prirenix.app000004.broadcastreceiver;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mymessage.MyMessageActivity;
import com.valrelix.module.splash.SplashActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A Xiaomi notification tap relaunches the app with the notification bundle, or opens the screen while the app runs; an article opens at its URL either way. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiPushTest {

    @Test
    public void clickRelaunchesTheAppOrOpensTheArticle() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before any launch, so the relaunched splash starts as on a later run, as in
        // AppHost.home.
        SettingsManager.getInstance(app).putBoolean("PRIVACY_DIALOG", false);
        // Points the app's server setting at the stub server before the receiver or the splash
        // makes any calls.
        AppHost.server();
        MiPushMessage message = new MiPushMessage();

        // the app isn't running: the launcher is on top
        topTask("com.android.launcher3");
        message.setContent("{\"C_PUSH_TYPE\":\"1\",\"C_TITLE\":\"新消息\",\"C_CONTENT\":\"有人回复了你\"}");
        new MiPushReceiver().onNotificationMessageClicked(app, message);
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, relaunch).setup().get();
        AppHost.idleFor(100);
        // follow builds the app screen that the splash started, here Home, which must then start
        // the messages screen for the notification.
        HomeActivity home = AppHost.follow(splash);
        assertEquals(MyMessageActivity.class.getName(), AppHost.waitForStarted(home).getComponent().getClassName());

        // the app is in front: the article opens at once
        shadowOf(home).getNextStartedActivity();
        topTask(app.getPackageName());
        // The asserted extras come from this payload: id "a1" and type 2 match ARTICLE_ID and the
        // URL's articleType=2.
        message.setContent("{\"C_PUSH_TYPE\":\"0\",\"C_TITLE\":\"新文章\",\"ARTICLE_ID\":\"a1\",\"NEW_ARTICLE_URL\":\""
                + AppHost.server().baseUrl() + "/h/essay/#/detail?id=a1&articleType=2\"}");
        new MiPushReceiver().onNotificationMessageClicked(app, message);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ProtocolBrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("a1", open.getStringExtra("param_article_id"));
        assertEquals(2, open.getIntExtra("param_article_type", 0));

        // the app isn't running: the relaunch opens the same article page
        topTask("com.android.launcher3");
        new MiPushReceiver().onNotificationMessageClicked(app, message);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppHost.idleFor(100);
        Intent article = AppHost.waitForStarted(AppHost.follow(again));
        assertEquals(ProtocolBrowserActivity.class.getName(), article.getComponent().getClassName());
        // Compared against the URL of the direct open, so both routes must build the same article
        // URL.
        assertEquals(open.getStringExtra("url"), article.getStringExtra("url"));

        // a process that the tap starts sees no task at all: the app relaunches
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.emptyList());
        new MiPushReceiver().onNotificationMessageClicked(app, message);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void topTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only the package differs between the cases; the activity name is built from it.
        task.topActivity = new ComponentName(packageName, packageName + ".MainActivity");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }
}
