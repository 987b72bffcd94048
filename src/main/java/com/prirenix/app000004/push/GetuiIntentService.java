/*
 * Receives callbacks from the Getui push SDK and turns them into app behaviour. When the SDK
 * supplies a client id, the id is saved in SettingsManager. For a logged-in user, the id and
 * device details are also posted to /appDevice/save on a ThreadUtils worker. When a pass-through
 * message arrives, its payload bytes become a JSON string. handlePushMessage parses that string
 * into a GetuiPushBean and shows a notification whose tap opens either an article page in
 * ProtocolBrowserActivity or MyMessageActivity. Both paths return at once on devices whose
 * manufacturer is Xiaomi or Huawei.
 */
package com.prirenix.app000004.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.GetuiPushBean;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.user.ThreadUtils;
import com.valrelix.module.mymessage.MyMessageActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.utils.ArticleTextUtils;
import com.valrelix.utils.AppLog;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GetuiIntentService extends com.igexin.sdk.GTIntentService {

    /**
     * Called by the SDK with the client id it has registered for this device.
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        AppLog.info("clientid", clientid);
        // An empty id or a Xiaomi/Huawei device stops here, so nothing is stored or uploaded in
        // those cases.
        if (TextUtils.isEmpty(clientid) || CommonUtils.isXiaomiOrHuawei()) {
            return;
        }
        // The id is saved under "push_getui_cid" whether or not a user is logged in; only the
        // upload below depends on login.
        SettingsManager.getInstance(context).putString("push_getui_cid", clientid);
        // The upload carries the session token, so it runs only for a logged-in user.
        if (RuntimeData.getInstance().isLoggedIn()) {
            String deviceNo = CommonUtils.getDeviceId(context);
            String deviceType = CommonUtils.getDeviceModel();
            String appVersion = CommonUtils.getAppVersionName(context);
            String phoneFactory = Build.MANUFACTURER;
            final Map<String, String> params = new HashMap<>();
            params.put("TOKEN", RuntimeData.getInstance()
                    .getToken());
            params.put("C_DEVICE_NO", deviceNo);
            params.put("C_SYSTEM_TYPE", "android");
            // Sent as "MANUFACTURER,MODEL", both taken from Build; getDeviceModel returns "" when
            // MODEL is empty, which leaves a trailing comma.
            params.put("C_DEVICE_TYPE", phoneFactory + "," + deviceType);
            // The API level number is sent, for example 33, not the release name such as "13".
            params.put("C_SYSTEM_VERSION", String.valueOf(Build.VERSION.SDK_INT));
            params.put("appVersion", appVersion);
            params.put("cid", clientid);
            // The request runs on a ThreadUtils worker so the SDK callback is not held up by
            // network I/O. The params map is built beforehand on the calling thread and is final
            // so the Runnable can capture it.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    com.lzy.okgo.request.base.Request request = com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl("/appDevice/save"));
                    // Here this is the anonymous Runnable, so the OkGo tag is that Runnable, not
                    // the service.
                    request.tag(this);
                    request.params(params, true);
                    ((com.lzy.okgo.request.PostRequest) request).execute(new com.lzy.okgo.callback.StringCallback() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                        }
                    });
                }
            });
        }
    }


    /**
     * This callback and the others left empty (online state, notification arrived and clicked,
     * command result) have no effect; only client id and pass-through data are acted on.
     */
    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        if (CommonUtils.isXiaomiOrHuawei()) {
            return;
        }
        // new String(byte[]) decodes with the platform default charset, which is UTF-8 on Android,
        // so the JSON payload has to be sent UTF-8 encoded.
        byte[] payload = gtTransmitMessage.getPayload();
        String param = new String(payload);
        handlePushMessage(param);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    /**
     * Posts one notification for C_PUSH_TYPE "0" (article update) or "1" (message); any other type
     * posts nothing. Both branches use channel id "shizhifengyun", and the id must match between
     * createNotificationChannel and setChannelId for the notification to appear on Android 8 and
     * later.
     */
    private void handlePushMessage(String s) {
        Gson parser = new Gson();
        GetuiPushBean bean = parser.fromJson(s, GetuiPushBean.class);
        String title;
        String content;
        Bundle bundle;
        // The current time in ms, cast to int, is the PendingIntent request code. Pushes arriving
        // at different times therefore get distinct PendingIntents, and FLAG_UPDATE_CURRENT does
        // not overwrite an earlier notification's extras.
        int requestId = (int) System.currentTimeMillis();
        if (bean.getC_PUSH_TYPE().equals("0")) {//作者文章更新消息message-中c_PUSH_TYPE=0
            title = bean.getC_TITLE();
            content = bean.getC_CONTENT();
            String article_url = bean.getNEW_ARTICLE_URL();
            // Keeps the URL up to and including "/#/". For NEW_ARTICLE_URL
            // "base/#/detail?articleType=2&id=9", the prefix is "base/#/" and the remainder
            // computed next is "detail?articleType=2&id=9".
            article_url = article_url.substring(0, article_url.indexOf("/#/") + 3);
            String articleParams = bean.getNEW_ARTICLE_URL().replace(article_url, "");
            int articleType = 0;
            // Splitting that remainder on "&" gives "detail?articleType=2" and "id=9". The piece
            // containing articleType yields 2 from the text after its first "=". If no piece
            // matches, the type stays 0; if several match, the last one wins.
            String[] str1 = articleParams.split("&");
            for (String item : str1) {
                if (item.contains("articleType")) {
                    articleType = Integer.valueOf(item.split("=")[1]);
                }
            }


            String articleId = bean.getARTICLE_ID();
            bundle = new Bundle();
            bundle.putString("param_article_id", articleId);
            bundle.putString("param_article_url", article_url);
            bundle.putInt("param_article_type", articleType);
            // The article data goes both as separate extras and, below, as one URL that
            // ArticleTextUtils.buildArticleUrl builds from the prefix, id and type.
            bundle.putInt("webPageType", 1);
            String articleUrl = ArticleTextUtils.buildArticleUrl(article_url, articleId, articleType);
            bundle.putString("url", articleUrl);
            Intent webIntent = new Intent(this, ProtocolBrowserActivity.class);
            webIntent.putExtras(bundle);
            PendingIntent contentIntent = PendingIntent.getActivity(this, requestId,
                    webIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android 8 (API 26). Creating a channel whose id already
            // exists does not change it, so repeating this on every push keeps the first settings,
            // including IMPORTANCE_LOW.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "shizhifengyun";
                String channelName = "getui";
                int importance = NotificationManager.IMPORTANCE_LOW;
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            // An empty title is replaced by a fixed heading, with content as the body. When only
            // content is empty, the title moves into the body under that heading. If both are
            // empty, the heading shows over empty text.
            if (TextUtils.isEmpty(title)) {
                builder.setContentTitle("新文章");
                builder.setContentText(content);
            } else if (TextUtils.isEmpty(content)) {
                builder.setContentTitle("新文章");
                builder.setContentText(title);
            } else {
                builder.setContentTitle(title);
                builder.setContentText(content);
            }

            builder.setSmallIcon(R.mipmap.app_icon);
            builder.setWhen(System.currentTimeMillis());
            builder.setTicker("示例财经");
            builder.setContentIntent(contentIntent);
            builder.setAutoCancel(true);
            //设置标签
            builder.setChannelId("shizhifengyun");
            //设置标签的显示优先级
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // A time-based id gives each push its own notification instead of replacing the
            // previous one. PRIORITY_HIGH above matters only before Android 8; from Android 8 on,
            // the channel importance governs.
            manager.notify((int) System.currentTimeMillis(), builder.build());

        } else if (bean.getC_PUSH_TYPE().equals("1")) {//消息推送
            // Message pushes show title and content exactly as sent, with no fallback heading, and
            // open MyMessageActivity without extras.
            title = bean.getC_TITLE();
            content = bean.getC_CONTENT();
            Intent intent = new Intent(this, MyMessageActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "shizhifengyun";
                String channelName = "getui";
                int importance = NotificationManager.IMPORTANCE_LOW;
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setSmallIcon(R.mipmap.app_icon);
            builder.setWhen(System.currentTimeMillis());
            builder.setTicker("示例财经");
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            //设置标签
            builder.setChannelId("shizhifengyun");
            //设置标签的显示优先级
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            manager.notify((int) System.currentTimeMillis(), builder.build());
        }
    }
}
