/*
 * Plays both sides of an in-page search. setNavigation with showMore and showFont enables the more
 * button, and tapping it shows a panel whose font bar must be visible; the panel's third tool item
 * opens a search popup. Typing a keyword makes the app send a searchKey event into the page. The
 * test pulls that event's callbackId from the evaluated JavaScript and answers through the
 * bridge's respond method, after which the popup shows index/count.
 */
package com.valrelix.module.web;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.widget.webview.ProtocolWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "more" panel's font-size bar and in-page search. The page's side (its setNavigation
 * call and its answer to the searchKey event) is played by the test, since Robolectric's WebView
 * runs no JavaScript (see ReadArticleTest).
 */
@RunWith(RobolectricTestRunner.class)
public class InPageSearchTest {

    @Test
    public void searchShowsThePagesMatchCount() throws Exception {
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13800000291", "a1");
        ProtocolWebView web = browser.findViewById(R.id.web_content);
        ReadArticleTest.call(web, "setNavigation", "{\"showMore\":{\"enable\":true,\"showFont\":true,"
                + "\"articleInfo\":{\"ARTICLE_ID\":\"a1\",\"C_TYPE\":\"1\"}}}");
        // Gives the app 600 ms to apply the navigation settings before the more button is tapped.
        AppHost.idleFor(600);
        browser.findViewById(R.id.rl_btn_more).performClick();
        // The application's latest popup is the panel just opened by the click.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.VISIBLE, panel.getContentView().findViewById(R.id.font_setting_tool_bar).getVisibility());

        ((ViewGroup) panel.getContentView().findViewById(R.id.ll_tool_items_container)).getChildAt(2).performClick();
        PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View tool = search.getContentView();
        ((EditText) tool.findViewById(R.id.et_search)).setText("降准");
        // Lets the text change reach the page as a searchKey event.
        AppHost.idleFor(100);
        JSONObject event = ReadArticleTest.lastSentToPage(web);
        assertEquals("searchKey", event.getString("event"));
        assertEquals("降准", event.getJSONObject("params").getString("keyword"));

        // the page answers the event with its match count
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The evaluated script wraps a JSON string literal in _handleMessageFromNative("..."). The
        // substring from the opening quote to the last ")" is that literal, JSON.parse unquotes it
        // into message text, and parseObject then reads callbackId.
        String callbackId = JSON.parseObject((String) JSON.parse(js.substring(js.indexOf("(\"") + 1, js.lastIndexOf(")"))))
                .getString("callbackId");
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        // respond is found by reflection on the runtime class of the object registered under the
        // bridge's name; setAccessible lets the call through even if that class is not public.
        Method respond = bridge.getClass().getMethod("respond", String.class, String.class);
        respond.setAccessible(true);
        // The answer gives index 1 and count 3, which the popup must show as "1/3".
        respond.invoke(bridge, callbackId, "{\"code\":0,\"event\":\"searchKey\",\"params\":{\"count\":3,\"index\":1}}");
        AppHost.idleFor(100);
        assertEquals("1/3", ((TextView) tool.findViewById(R.id.tv_search_tip)).getText().toString());
    }
}
