/*
 * Handles taps on push notifications by parsing the message content as JSON into a payload and
 * routing it on its push type. The app's task state decides the route. State 0 restarts the app
 * through its launch intent with the target packed under "notificationBundle". Any other state
 * opens the target screen directly. Push type "0" opens an article in the browser activity and
 * type "1" opens the message list. Both routes split the article URL the same way. The other
 * callbacks are empty.
 */
package com.prirenix.app000004.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.prirenix.app000004.bean.GetuiPushBean;
import com.prirenix.app000004.utils.TaskStateUtils;
import com.valrelix.module.mymessage.MyMessageActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.ArticleTextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushReceiver extends PushMessageReceiver {
    /**
     * Holds the content of the most recently tapped notification; it is read only within the same
     * click handler.
     */
    private String content;


    /**
     * Used while the app's task is running. FLAG_ACTIVITY_NEW_TASK is needed because a receiver
     * context is not an activity.
     */
    private void dispatchInApp(Context context, GetuiPushBean payload) {
        if (payload.getC_PUSH_TYPE().equals("0")) {
            // A type "0" payload without an article id starts nothing.
            if (payload.getARTICLE_ID() != null) {

                Intent intent = new Intent(context, ProtocolBrowserActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle resBundle = new Bundle();
                String new_ARTICLE_URL = payload.getNEW_ARTICLE_URL();
                int index = new_ARTICLE_URL.indexOf("/#/");
                String url = new_ARTICLE_URL.substring(0, index + 3);//base url up to and including "/#/"
                String s = new_ARTICLE_URL.replace(url, "");//mobile/detail?id=xxxxxxx&articleType=xxx
                String[] split1 = s.split("&");//[mobile/detail?id=xxxxxxxx,articleType=xxxx]
                int articleType = 0;
                // Each segment containing "articleType" sets the type from the text after "=". For
                // example, "articleType=2" gives 2. The last such segment wins, the type stays 0
                // when none exists, and a non-numeric value throws NumberFormatException.
                for (String s1 : split1) {
                    if (s1.contains("articleType")) {
                        String[] split2 = s1.split("=");//[articleType,xxxx]
                        articleType = Integer.valueOf(split2[1]);
                    }
                }
                resBundle.putString("param_article_id", payload.getARTICLE_ID());
                resBundle.putString("param_article_url", url);
                resBundle.putInt("param_article_type", articleType);

                // The browser receives both the assembled URL and its raw parts: id, base URL and
                // type.
                String articleUrl = ArticleTextUtils.buildArticleUrl(url, payload.getARTICLE_ID(), articleType);
                resBundle.putString("url", articleUrl);
                resBundle.putInt("webPageType", 1);
                intent.putExtras(resBundle);
                context.startActivity(intent);

            }

        } else if (payload.getC_PUSH_TYPE().equals("1")) {
            Intent intent = new Intent(context, MyMessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Used when the app is not running. The launch intent starts the app normally, and the target
     * travels as a bundle under "notificationBundle" whose "type" tells the launched screen what
     * to open.
     */
    private void dispatchInBackground(Context context, GetuiPushBean payload) {
        PackageManager packageManager = context.getPackageManager();

        Intent launchintent = packageManager.getLaunchIntentForPackage(context.getPackageName());

        // setFlags replaces any flags on the launch intent rather than adding to them.
        launchintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        Bundle bundle = new Bundle();
        if (payload.getC_PUSH_TYPE().equals("0")) {
            bundle.putString("type", "0");
            if (payload.getARTICLE_ID() != null) {
                // Same URL split as in dispatchInApp, e.g. "…/#/mobile/detail?id=7&articleType=2"
                // yields base "…/#/" and type 2.
                String new_ARTICLE_URL = payload.getNEW_ARTICLE_URL();
                int index = new_ARTICLE_URL.indexOf("/#/");
                String url = new_ARTICLE_URL.substring(0, index + 3);//base url up to and including "/#/"
                String s = new_ARTICLE_URL.replace(url, "");//mobile/detail?id=xxxxxxx&articleType=xxx
                String[] split1 = s.split("&");//[mobile/detail?id=xxxxxxxx,articleType=xxxx]
                int articleType = 0;
                for (String s1 : split1) {
                    if (s1.contains("articleType")) {
                        String[] split2 = s1.split("=");//[articleType,xxxx]
                        articleType = Integer.valueOf(split2[1]);
                    }
                }
                bundle.putString("param_article_id", payload.getARTICLE_ID());
                bundle.putString("param_article_url", url);
                bundle.putInt("param_article_type", articleType);
                bundle.putString("url", ArticleTextUtils.buildArticleUrl(url, payload.getARTICLE_ID(), articleType));
                bundle.putInt("webPageType", 1);
                launchintent.putExtra("notificationBundle", bundle);
                // As on the in-app route, type "0" launches nothing unless an article id is
                // present.
                context.startActivity(launchintent);
            }

        } else if (payload.getC_PUSH_TYPE().equals("1")) {
            bundle.putString("type", "1");
            launchintent.putExtra("notificationBundle", bundle);
            context.startActivity(launchintent);
        }

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        content=message.getContent();
        GetuiPushBean payload = null;
        try {
            // Empty content makes Gson return null, and malformed JSON is logged; either way
            // payload stays null and the tap is ignored.
            payload = new Gson().fromJson(content, GetuiPushBean.class);
        } catch (Exception e) {
            AppLog.exception(MiPushReceiver.class.getSimpleName(), e);
        }
        if (payload == null) {
            return;
        }

        int state = TaskStateUtils.getAppTaskState(context, context.getPackageName());
        // The value comes from TaskStateUtils: 0 takes the launch-intent route and any other value
        // opens the screen directly.
        if (state == 0) {
            dispatchInBackground(context, payload);
        } else {
            dispatchInApp(context, payload);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

    }
}
