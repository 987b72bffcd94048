package com.valrelix.module.web;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000004.R;
import com.prirenix.app000004.imagezoom.activity.ImagePagerActivity;
import com.valrelix.AppHost;
import com.valrelix.api.ApiUrls;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.webview.ProtocolWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Read an article in the in-app browser. Robolectric's WebView runs no JavaScript, so the
 * test plays the page's script: it calls the bridge's @JavascriptInterface object as the page's
 * WebViewJavascriptBridge.callHandler would, and reads the answers the app evaluates back into it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadArticleTest {

    @Test
    public void articlePageTalksToTheAppAndFollowsTheAuthor() throws Exception {
        AppHost.login("13800000211");
        HomeActivity home = AppHost.home();
        // the feeds, orders and records open an article through this call
        Navigator.openArticleOrWebPage("a3", ApiUrls.getEssayUrl(), 1);
        ProtocolBrowserActivity browser = AppHost.follow(home);
        ProtocolWebView web = browser.findViewById(R.id.web_content);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ApiUrls.getEssayUrl()) && url.contains("articleId=a3"));
        shadowOf(web).getWebViewClient().onPageFinished(web, url);

        JSONObject appInfo = call(web, "appInfo", "{}");
        assertEquals(0, appInfo.getIntValue("code"));
        JSONObject user = call(web, "userInfo", "{}").getJSONObject("params");
        assertEquals("13800000211", user.getString("phone"));
        assertEquals(AppHost.server().user("13800000211").get("token"), user.getString("token"));
        assertEquals(user.getString("userId"), call(web, "login", "{}").getJSONObject("params").getString("userID"));
        assertEquals(1001, call(web, "deleteAll", "{}").getIntValue("code"));

        call(web, "setNavigation", "{\"showAuthor\":{\"enable\":true,\"articalName\":\"风云财经\",\"articalUserID\":\"u1003\","
                + "\"avatar\":\"" + AppHost.server().baseUrl() + "/static/img/u1003.png\",\"verification\":2},"
                + "\"showMore\":{\"enable\":true,\"articleInfo\":{\"ARTICLE_ID\":\"a3\"}}}");
        call(web, "showToolBar", "{\"enable\":true,\"showTextField\":true,\"showLike\":true,\"showCollect\":true,\"articleID\":\"a3\"}");
        assertTrue(AppHost.texts(browser.findViewById(R.id.title_bar_container)).contains("风云财经"));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.toolbar_container).getVisibility());
        // the author's picture with its level badge leaves room for the name and 关注 within the bar
        AppHost.layout(browser);
        View follow = browser.findViewById(R.id.tv_follow);
        View bar = (View) follow.getParent();
        assertTrue(follow.getRight() <= bar.getWidth());
        assertTrue(browser.findViewById(R.id.civ_user_avatar).getWidth() < bar.getWidth() / 4);

        browser.findViewById(R.id.tv_follow).performClick();
        String me = user.getString("userId");
        AppHost.waitUntil(() -> AppHost.server().state().following.getOrDefault(me, java.util.Map.of()).containsKey("u1003"));
        AppHost.waitUntil(() -> browser.findViewById(R.id.tv_follow).getVisibility() == View.GONE);
        assertEquals("follow", lastSentToPage(web).getString("event"));

        call(web, "showImage", "{\"index\":0,\"imageList\":[\"" + AppHost.server().baseUrl() + "/static/img/a3.png\"]}");
        Activity pager = AppHost.follow(browser);
        assertTrue(pager instanceof ImagePagerActivity);
    }

    static HomeActivity home;

    /** Logs in, opens an article from Home as the lists do, and lets its page finish loading. */
    public static ProtocolBrowserActivity openArticle(String phone, String articleId) {
        AppHost.login(phone);
        home = AppHost.home();
        Navigator.openArticleOrWebPage(articleId, ApiUrls.getEssayUrl(), 1);
        ProtocolBrowserActivity browser = AppHost.follow(home);
        ProtocolWebView web = browser.findViewById(R.id.web_content);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return browser;
    }

    /** The last message the app sent into the page: an answer's data, or an event it calls the page with. */
    public static JSONObject lastSentToPage(ProtocolWebView web) {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        if (js == null || !js.contains("._handleMessageFromNative(")) {
            return new JSONObject();
        }
        JSONObject message = JSON.parseObject((String) JSON.parse(js.substring(js.indexOf("(\"") + 1, js.lastIndexOf(")"))));
        return JSON.parseObject(message.containsKey("responseId") ? message.getString("responseData") : message.getString("data"));
    }

    private static int ids;

    /** Calls a native method as the page does and returns the app's answer (null if none). */
    public static JSONObject call(ProtocolWebView web, String event, String params) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method callNative = bridge.getClass().getMethod("callNative", String.class, String.class, String.class);
        callNative.setAccessible(true);
        String id = "cb_" + (++ids);
        callNative.invoke(bridge, "nativeEvent", "{\"event\":\"" + event + "\",\"params\":" + params + "}", id);
        AppHost.idleFor(10);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return js == null || !js.contains(id) ? null : lastSentToPage(web);
    }
}
