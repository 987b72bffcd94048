// Stand-in for ShareSDK (MobTech): a platform that shares nothing and reports back through its listener; written from the app's calls.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Nothing is sent anywhere: the params are kept in ShareSDK.lastShared and onComplete follows. */
    public void share(ShareParams params) {
        ShareSDK.lastShared = params;
        final PlatformActionListener l = listener;
        MAIN.post(() -> {
            if (l != null) {
                l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /**
     * The user-info request (a WeChat login). Without the WeChat client (package com.tencent.mm) it ends in onError;
     * with it, the authorisation code is traded at the WeChat OAuth server (setting wechat.api.url) for a token and
     * the user's info, which fills getDb() and comes back in onComplete.
     */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        WORKER.execute(() -> {
            HashMap<String, Object> res = new HashMap<>();
            Throwable error = null;
            try {
                try {
                    Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                    app.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (Exception e) {
                    throw new WechatClientNotExistException();
                }
                String base = System.getProperty("wechat.api.url", "https://api.weixin.qq.com");
                JSONObject token = get(base + "/sns/oauth2/access_token?code=" + UUID.randomUUID() + "&grant_type=authorization_code");
                JSONObject user = get(base + "/sns/userinfo?access_token=" + token.getString("access_token") + "&openid=" + token.getString("openid"));
                if (user.has("errcode")) {
                    throw new IllegalStateException(user.optString("errmsg"));
                }
                for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    res.put(key, user.get(key));
                    db.put(key, user.get(key).toString());
                }
                db.put("icon", user.optString("headimgurl"));
                db.put("gender", user.optInt("sex") == 2 ? "f" : "m");
            } catch (Throwable e) {
                error = e;
            }
            final Throwable failure = error;
            MAIN.post(() -> {
                if (l == null) {
                    return;
                }
                if (failure != null) {
                    l.onError(Platform.this, ACTION_USER_INFOR, failure);
                } else {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            });
        });
    }

    private static JSONObject get(String url) throws Exception {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /**
     * Here any stored value counts as valid auth, with no token expiry check as the library makes.
     */
    public boolean isAuthValid() {
        return db.isValid();
    }

    /**
     * removeCookie is ignored in this stub; only the stored account values are cleared.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;

        public void setShareType(int shareType) { this.shareType = shareType; }
        public void setTitle(String title) { this.title = title; }
        public String getTitle() { return title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setText(String text) { this.text = text; }
        public String getText() { return text; }
        public void setUrl(String url) { this.url = url; }
        public String getUrl() { return url; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getImageUrl() { return imageUrl; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public String getImagePath() { return imagePath; }
        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
        public Bitmap getImageData() { return imageData; }
    }
}
