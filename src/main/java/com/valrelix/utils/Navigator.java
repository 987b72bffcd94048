/*
 * Static helpers that start screens from whatever activity MyApplication reports as current; every
 * path starts nothing when there is no current activity. Arguments travel as Intent extras under
 * fixed keys such as "url", "webPageType" and "forumPosition". Routed links pass through
 * openLinkWithTypeString, which turns the type string into an int. openArticleOrWebPage then
 * builds the URL with ArticleTextUtils and picks the article detail screen for type 100 or the
 * in-app browser otherwise. Most helpers that pass a Bundle go through startActivityWithBundle.
 */
package com.valrelix.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrelix.MyApplication;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.common.UploadImageResponseModel;
import com.valrelix.model.forum.ForumModel;
import com.valrelix.module.article.TopStoryDetailActivity;
import com.valrelix.module.forum.page.CommentActivity;
import com.valrelix.module.forum.page.ForumForwardActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.mine.homepage.HomepageActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.utils.toast.ToastHelper;

/**
 * 路由导航类，处理应用内跳转逻辑，打开web网页等
 *
 */
public class Navigator {

    /**
     * 打开链接，该方式用于路由跳转
     */
    public static void openLinkWithTypeString(String id, String link, String type) {
        // Type normalization: null, empty or unparsable text gives 1, "2" becomes 0 and any
        // negative value becomes 1; other values pass through. For example "abc" gives 1, "-5"
        // gives 1 and "100" stays 100.
        int int_type = 1;
        if (!TextUtils.isEmpty(type)) {
            try {
                int_type = Integer.parseInt(type);
            } catch (Exception e) {
                int_type = 1;
            }
        }

        if (int_type == 2) {
            int_type = 0;
        }

        if (int_type < 0) {
            int_type = 1;
        }
        openArticleOrWebPage(id, link, int_type);
    }

    public static void openHomepage(String userId, String nickname, String avatarUrl) {
        Activity activity = MyApplication.getApplication().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Only userId and nickname are placed in the intent, under the keys "userId" and
        // "nickname".
        Intent intent = new Intent(activity, HomepageActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("nickname", nickname);
        activity.startActivity(intent);
    }

    public static void openProfile(String userId, String nickname, String avatarUrl) {
        openHomepage(userId, nickname, avatarUrl);
    }

    public static void openArticleOrWebPage(String id, String link, int type) {
        // An empty id or link stops here with a toast, before any URL is built.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(link)) {
            ToastHelper.showToast("请检查接口数据！");
            return ;
        }

        String url = ArticleTextUtils.buildArticleUrl(link, id, type);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // Type 100 opens the article detail screen, which also receives the raw id, link and type.
        // Every other type opens the browser with webPageType 1. Both receive the built url.
        if (type == 100) {
            bundle.putString("param_article_id", id);
            bundle.putString("param_article_url", link);
            bundle.putInt("param_article_type", type);
            startActivityWithBundle(bundle, TopStoryDetailActivity.class);
        } else {
            bundle.putInt("webPageType", 1);
            startActivityWithBundle(bundle, ProtocolBrowserActivity.class);
        }
    }


    /**
     * 启动给定Activity
     * @param cls 给定类
     * @param needLogin 限制是否需要登录
     */
    public static void startActivityCheckLogin(Class<?> cls, boolean needLogin) {
        Activity activity = MyApplication.getApplication().getCurrentActivity();
        if (activity == null) {
            return;
        }

        // When login is required and the user is not logged in, the login screen opens instead of
        // cls. The requested class is not kept for after login.
        if (needLogin && !RuntimeData.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, LoginByVerificationCodeActivity.class);
            activity.startActivity(intent);
        } else  {
            Intent intent = new Intent(activity, cls);
            activity.startActivity(intent);
        }
    }

    /**
     * 启动给定Activity
     * @param cls 给定类
     */
    public static void startActivity(Class<?> cls) {
        Activity activity = MyApplication.getApplication().getCurrentActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }


    public static void startHomepage(Bundle bundle) {
        startActivityWithBundle(bundle, HomepageActivity.class);
    }

    /**
     * 打开链接，通常用作打开第三方的链接
     * @param url 链接地址
     * @param openExternal 是否需要外跳
     */
    public static void openUrl(String url, boolean openExternal) {
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        if (openExternal) {
            Activity activity = MyApplication.getApplication().getCurrentActivity();
            if (activity == null) {
                return;
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // resolveActivity checks that some installed app can handle the URL. If none can, a
            // toast is shown instead of letting startActivity throw.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                ToastHelper.showToast("应用未安装");
            }
        } else {
            // The in-app browser opens with webPageType 0, unlike the routed pages (1) and the
            // stats pages (3).
            Bundle bundle = new Bundle();
            bundle.putInt("webPageType", 0);
            bundle.putString("url", url);
            startActivityWithBundle(bundle, ProtocolBrowserActivity.class);
        }
    }

    /**
     * 打开登录页面
     */
    public static void openLoginPage() {
        Activity activity = MyApplication.getApplication().getCurrentActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, LoginByVerificationCodeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 启动给定类
     * @param bundle 数据
     * @param clazz 目标类
     */
    public static void startActivityWithBundle(Bundle bundle, Class<?> clazz) {
        // A null bundle is rejected before the current activity is looked up, so it throws even
        // when no screen would be opened.
        if (bundle == null) {
            throw new NullPointerException("bundle");
        }
        Activity activity = MyApplication.getApplication().getCurrentActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, clazz);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    
    public static void openWebPageWithStats(String url, int forumPosition, int forumListType)
    {
        // The forum position and list type go into the shared RuntimeData singleton rather than
        // the bundle, so they are set even if no activity is current.
        RuntimeData.getInstance().setForumPosition(forumPosition);
        RuntimeData.getInstance().setForumListType(forumListType);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("webPageType", 3);
        Navigator.startActivityWithBundle(bundle, ProtocolBrowserActivity.class);
    }
    
    public static void openCommentPage(String forumId, String commentContent, String nickName, String userId, String forumCommentId,
                                       int isForwarding, int commentType, int forumPosition,
                                       LocalMedia media, UploadImageResponseModel model,
                                       boolean needPhotoFunction, boolean needCantFunction,
                                       int cantStartPosition, int cantEndPosition)
    {
        Bundle bundle = new Bundle();
        bundle.putString("forumId", forumId);
        bundle.putString("commentContent", commentContent);
        bundle.putString("nickname", nickName);
        bundle.putString("userId", userId);
        bundle.putString("forumCommentId", forumCommentId);
        bundle.putInt("isForwarding", isForwarding);
        bundle.putInt("commentType", commentType);
        bundle.putInt("forumPosition", forumPosition);
        // commentSource is always 1 here. The media object is stored even when null, but the
        // upload model is added only when present.
        bundle.putInt("commentSource", 1);
        bundle.putParcelable("local_media", media);
        bundle.putBoolean("need_photo_function", needPhotoFunction);
        bundle.putBoolean("need_cant_function", needCantFunction);
        bundle.putInt("cant_start_position", cantStartPosition);
        bundle.putInt("cant_end_position", cantEndPosition);
        if (model != null) {
            bundle.putSerializable("upload_picture_model", model);
        }
        Navigator.startActivityWithBundle(bundle, CommentActivity.class);
    }
    
    public static void openForumForward(ForumModel model, int forumPosition, int forumListType)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("forumPosition", forumPosition);
        // The forum model crosses to the forward screen as a fastjson string under "forumModel",
        // so the receiving screen must parse it back.
        String forumModelJson = JSON.toJSONString(model);
        bundle.putString("forumModel", forumModelJson);
        bundle.putInt("forumListType", forumListType);
        Navigator.startActivityWithBundle(bundle, ForumForwardActivity.class);
    }
}
