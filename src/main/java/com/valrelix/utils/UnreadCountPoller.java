package com.valrelix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.prirenix.app000004.bean.RefreshMyMessageBean;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.event.CommentEvent;
import com.prirenix.app000004.event.ForumEvent;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.TotalCountEvent;
import com.valrelix.user.RuntimeData;

import org.greenrobot.eventbus.EventBus;

/**
 * 轮询未读消息状态（/appUserMessage/app/refreshCheck），更新消息红点：
 * 发帖/文章消息标记存入 ifWyqNewMsg / ifArticleNewMsg，消息中心总数发 TotalCountEvent，
 * "我的" tab 红点发 CommentEvent("my_yes"/"my_no")。只在登录（有 token）时请求。
 */
public class UnreadCountPoller {

    private static final long INTERVAL_MS = 30 * 1000L;

    private static UnreadCountPoller instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean polling;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            checkUnread();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    private UnreadCountPoller(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UnreadCountPoller getInstance(Context context) {
        if (instance == null) {
            instance = new UnreadCountPoller(context);
        }
        return instance;
    }

    public void start() {
        startPolling();
    }

    public void startPolling() {
        if (polling) {
            return;
        }
        polling = true;
        handler.post(pollTask);
    }

    public void stopPolling() {
        polling = false;
        handler.removeCallbacks(pollTask);
    }

    private void checkUnread() {
        String token = RuntimeData.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            stopPolling();
            return;
        }
        GetRequest<String> request = OkGo.get(ApiUrls.getApiUrl("/appUserMessage/app/refreshCheck"));
        request.tag(this);
        request.params("TOKEN", token, new boolean[0]);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!polling) {
                    return;
                }
                RefreshMyMessageBean bean;
                try {
                    bean = new Gson().fromJson(response.body(), RefreshMyMessageBean.class);
                } catch (Exception e) {
                    AppLog.exception(UnreadCountPoller.class.getSimpleName(), e);
                    return;
                }
                if (bean == null || bean.getResultCode() == null) {
                    return;
                }
                // 200: 未登录或 token 失效，不再轮询
                if (bean.getResultCode().equals("200")) {
                    stopPolling();
                    return;
                }
                if (!bean.getResultCode().equals("00") || bean.getData() == null) {
                    return;
                }
                RefreshMyMessageBean.DataBean data = bean.getData();
                // 只有 refreshState 为 2（有新消息）时各项状态才有效，否则全部已读，红点清除
                boolean fresh = data.getRefreshState() == 2;
                boolean newArticle = fresh && data.getArticle() == 2;
                boolean newMoments = fresh && data.getMoments() == 2;
                boolean newSystem = fresh && data.getSystem() == 2;
                SettingsManager prefs = SettingsManager.getInstance(context);
                prefs.putBoolean("ifArticleNewMsg", newArticle);
                prefs.putBoolean("ifWyqNewMsg", newMoments);
                int count = (newArticle ? 1 : 0) + (newMoments ? 1 : 0) + (newSystem ? 1 : 0);

                EventBus.getDefault().post(new ForumEvent("wenyouquan"));
                EventBus.getDefault().post(new ForumEvent("article"));
                EventBus.getDefault().post(new TotalCountEvent(count));
                EventBus.getDefault().post(new CommentEvent(count > 0 ? "my_yes" : "my_no"));
            }
        });
    }
}
