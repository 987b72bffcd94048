// Stand-in for UpdateAppUtils (WVector): asks the HttpManager for the update URL, parses through the callback, shows the update dialog; written from the app's calls.
package com.vector.update_app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {

    static final String INTENT_KEY = "update_dialog_values";

    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final boolean post;
    private final Map<String, String> params;
    private final String targetPath;
    private final IUpdateDialogFragmentListener dialogListener;
    private final ExceptionHandler exceptionHandler;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        post = builder.post;
        params = builder.params == null ? new HashMap<>() : builder.params;
        targetPath = builder.targetPath;
        dialogListener = builder.dialogListener;
        exceptionHandler = builder.exceptionHandler;
    }

    public void checkNewApp(final UpdateCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onBefore();
        HttpManager.Callback httpCallback = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                onMain(() -> {
                    callback.onAfter();
                    processData(result, callback);
                });
            }

            @Override
            public void onError(String error) {
                onMain(() -> {
                    callback.onAfter();
                    callback.noNewApp(error);
                });
            }
        };
        if (post) {
            httpManager.asyncPost(updateUrl, params, httpCallback);
        } else {
            httpManager.asyncGet(updateUrl, params, httpCallback);
        }
    }

    private void processData(String json, UpdateCallback callback) {
        try {
            updateApp = callback.parseJson(json);
            if (updateApp.isUpdate()) {
                callback.hasNewApp(updateApp, this);
            } else {
                callback.noNewApp("没有新版本");
            }
        } catch (Exception e) {
            callback.noNewApp(String.format("解析自定义更新配置消息出错[%s]", e.getMessage()));
        }
    }

    public void showDialogFragment() {
        if (updateApp == null || activity == null || activity.isFinishing()) {
            return;
        }
        try {
            updateApp.setTargetPath(targetPath);
            updateApp.setHttpManager(httpManager);
            Bundle bundle = new Bundle();
            bundle.putSerializable(INTENT_KEY, updateApp);
            UpdateDialogFragment.newInstance(bundle)
                    .setUpdateDialogFragmentListener(dialogListener)
                    .setExceptionHandler(exceptionHandler)
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), "dialog");
        } catch (Exception e) {
            if (exceptionHandler != null) {
                exceptionHandler.onException(e);
            }
        }
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params;
        private String targetPath;
        private IUpdateDialogFragmentListener dialogListener;
        private ExceptionHandler exceptionHandler;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** POST when true, GET (the default) when false. */
        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public Builder handleException(ExceptionHandler handler) {
            this.exceptionHandler = handler;
            return this;
        }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null || updateUrl == null || updateUrl.isEmpty()) {
                throw new NullPointerException("必要参数不能为空");
            }
            if (targetPath == null || targetPath.isEmpty()) {
                targetPath = activity.getCacheDir().getAbsolutePath();
            }
            return new UpdateAppManager(this);
        }
    }
}
