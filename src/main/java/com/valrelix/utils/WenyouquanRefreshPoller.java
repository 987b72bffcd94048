package com.valrelix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.event.CommentEvent;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.ApiResult;
import com.valrelix.user.RuntimeData;

import org.greenrobot.eventbus.EventBus;

/**
 * 轮询问友圈是否有新帖：取 /appMoments/getMoments 第一页最新一条，其发帖时间 T_CRT_TM 晚于
 * 上次刷新列表时存下的 REFRESH_TIME（ForumList 写入）即发 CommentEvent("yes")，问友圈 tab 显示红点，
 * 并停止轮询，直到 ForumList 重新刷新列表（发 "no" 并重新 startPolling）。
 */
public class WenyouquanRefreshPoller {

    private static final long INTERVAL_MS = 60 * 1000L;

    private static WenyouquanRefreshPoller instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean polling;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            checkNewMoments();
        }
    };

    private WenyouquanRefreshPoller(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WenyouquanRefreshPoller getInstance(Context context) {
        if (instance == null) {
            instance = new WenyouquanRefreshPoller(context);
        }
        return instance;
    }

    /**
     * 每次调用都重新计时
     */
    public void startPolling() {
        polling = true;
        handler.removeCallbacks(pollTask);
        handler.postDelayed(pollTask, INTERVAL_MS);
    }

    public void stopPolling() {
        polling = false;
        handler.removeCallbacks(pollTask);
    }

    private void scheduleNext() {
        if (polling) {
            handler.postDelayed(pollTask, INTERVAL_MS);
        }
    }

    private void checkNewMoments() {
        final String lastRefreshTime = SettingsManager.getInstance(context).getString("REFRESH_TIME", "");
        if (TextUtils.isEmpty(lastRefreshTime)) {
            scheduleNext();
            return;
        }
        GetRequest<String> request = OkGo.get(ApiUrls.getApiUrl("/appMoments/getMoments"));
        request.tag(this);
        request.params("C_GID", "", new boolean[0]);
        request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        request.params("refreshTime", "", new boolean[0]);
        request.params("currentPage", "1", new boolean[0]);
        request.params("showCount", "1", new boolean[0]);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!polling) {
                    return;
                }
                boolean hasNew = false;
                try {
                    ApiResult result = JSON.parseObject(response.body(), ApiResult.class);
                    if (result != null && result.isResultState() && result.getData() != null) {
                        JSONArray list = result.getData().getJSONArray("list");
                        if (list != null && !list.isEmpty()) {
                            JSONObject newest = list.getJSONObject(0);
                            String createTime = newest.getString("T_CRT_TM");
                            hasNew = !TextUtils.isEmpty(createTime) && createTime.compareTo(lastRefreshTime) > 0;
                        }
                    }
                } catch (Exception e) {
                    AppLog.exception(WenyouquanRefreshPoller.class.getSimpleName(), e);
                }
                if (hasNew) {
                    polling = false;
                    EventBus.getDefault().post(new CommentEvent("yes"));
                } else {
                    scheduleNext();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                scheduleNext();
            }
        });
    }
}
