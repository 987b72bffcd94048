/*
 * Routes app links and incoming URIs to app screens or outside apps. openLink rejects empty links
 * and "yy" links. It launches "storm" links as ACTION_VIEW intents from the current activity and
 * declines http links to valrelix.com. Everything else goes to the browser. handleSchemeUri
 * dispatches storm URIs by path to the user homepage or article screen, and passes any other
 * scheme to handleArticleUri. Both article parsers split the raw query string on "&" and "="
 * themselves instead of using Uri's query decoding.
 */
package com.valrelix.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.valrelix.MyApplication;
import com.valrelix.utils.toast.ToastHelper;

public class SchemeRouter {

    public static boolean openLink(String link) {
        // A false result means the link was not opened here.
        if (TextUtils.isEmpty(link) || link.startsWith("yy")) {
            return false;
        }
        if (link.startsWith("storm")) {

            try {
                // If there is no current activity, the call throws; the catch logs the error and
                // the method returns false.
                Activity activity = MyApplication.getApplication().getCurrentActivity();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                return true;
            } catch (Exception e) {
                AppLog.exception(SchemeRouter.class.getSimpleName(), e);
                return false;
            }
        } else if (link.startsWith("http") && link.contains("valrelix.com")) {
            // Web links on the app's own domain are declined without opening anything.
            return false;
        }

        return openInBrowser(link);
    }

    public static boolean handleSchemeUri(Uri uri) {
        if (uri == null) return false;
        String scheme = uri.getScheme();
        String path = uri.getPath();
        // For non-storm URIs the result is false even when handleArticleUri goes on to open an
        // article.
        if (!TextUtils.equals("storm", scheme)) {
            // 非 storm 协议时按文章链接参数解析
            handleArticleUri(uri);
            return false;
        }
        if (path == null || TextUtils.isEmpty(path)) {
            AppLog.error(SchemeRouter.class.getSimpleName(), "Scheme path : " + (TextUtils.isEmpty(path) ? "null" : path));
            return false;
        }

        switch (path) {
            case "/userzone":
                // 跳转到用户空间
                Navigator.openHomepage(uri.getQueryParameter("userID"),
                        uri.getQueryParameter("userName"),
                        uri.getQueryParameter("userAvatar"));
                return true;
            case "/article":
                String url = uri.toString();
                // With no "?" in the URI, indexOf gives -1, so the whole URI string is parsed as
                // the query.
                url = url.substring(url.indexOf("?") + 1);
                String articleId = "";
                String articleUrl = "";
                String articleType = "0";
                String[] sArray = url.split("&");

                try {
                for (String s : sArray) {
                    // Pairs that do not split into exactly two parts, such as "a" or "a=b=c", are
                    // ignored. Java's split drops trailing empty strings, so a Base64 value with
                    // padding such as "aGk=" still yields two parts.
                    String[] parmArray = s.split("=");
                    if (parmArray.length == 2) {
                        if (TextUtils.equals(parmArray[0], "articleId")) {
                            articleId = parmArray[1];
                        } else if (TextUtils.equals(parmArray[0], "articleUrl")) {
                            // The value is Base64 text; the decoded bytes are turned into the
                            // article URL with the platform default charset.
                            articleUrl = new String(Base64.decode(parmArray[1], Base64.DEFAULT));
                        } else if (TextUtils.equals(parmArray[0], "articleType")) {
                            articleType = parmArray[1];
                        }
                    }
                }
                // A non-numeric articleType throws NumberFormatException, which the catch turns
                // into a false return.
                Navigator.openArticleOrWebPage(articleId, articleUrl, Integer.valueOf(articleType));
                return true;
                } catch (Exception e) {
                    AppLog.exception(SchemeRouter.class.getSimpleName(), e);
                    return false;
                }
            // Any other storm path is not handled and falls through to false.
            default:
                break;
        }

        return false;
    }

    private static void handleArticleUri(Uri uri) {
        if (uri == null) return;
        String url = uri.toString();
        url = url.substring(url.indexOf("?") + 1);
        String articleId = "";
        String articleUrl = "";
        int articleType = 0;
        String[] sArray = url.split("&");

        try {
            for (int i = 0, len = sArray.length; i < len; i++) {
                String[] parmArray = sArray[i].split("=");
                if (TextUtils.equals(parmArray[0], "NEW_ARTICLE_URL")) {
                    if (parmArray[1].indexOf("articleType") > 0) {
                        articleUrl = parmArray[1].substring(0, parmArray[1].indexOf("articleType") - 1);
                        articleType = Integer.valueOf(parmArray[2]);
                    } else if (parmArray[1].indexOf("articleId") > 0) {
                        articleUrl = parmArray[1].substring(0, parmArray[1].indexOf("articleId") - 1);
                    } else if (parmArray[1].indexOf("userId") > 0) {
                        articleUrl = parmArray[1].substring(0, parmArray[1].indexOf("userId") - 1);
                    }
                } else if (TextUtils.equals(parmArray[0], "ARTICLE_ID")) {
                    articleId = parmArray[1];
                } else if (TextUtils.equals(parmArray[0], "articleType")) {
                    articleType = Integer.valueOf(parmArray[1]);
                }
            }

            // Navigation needs both an id and a URL; otherwise the URI is silently dropped.
            if (TextUtils.isEmpty(articleId) || TextUtils.isEmpty(articleUrl)) {
                return;
            }
            Navigator.openArticleOrWebPage(articleId, articleUrl, articleType);
        } catch (Exception e) {
            AppLog.exception(SchemeRouter.class.getSimpleName(), e);
        }
    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW. If no app resolves it, it shows the
     * "应用未安装" toast and returns false. With no current activity it returns false quietly.
     */
    private static boolean openInBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        Activity activity = MyApplication.getApplication().getCurrentActivity();
        if (activity != null) {
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return true;
            } else {
                ToastHelper.showToast("应用未安装");
            }
        }

        return false;
    }
}
