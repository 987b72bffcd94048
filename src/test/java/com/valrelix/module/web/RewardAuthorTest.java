/*
 * Checks that an articleReward call from the page creates a reward order that stays unpaid until
 * the stub server marks it paid. After the bridge call, the page must receive an articleReward
 * event carrying the result code and the echoed channel. The State must hold a reward order for a4
 * with state 0 and total 2, and markOrderPaid must move it to state 2.
 */
package com.valrelix.module.web;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.widget.webview.ProtocolWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stubserver.State;

import static org.junit.Assert.assertEquals;

/**
 * The page asks the app to reward the author (articleReward). The page's call is made from
 * the test (Robolectric's WebView runs no JavaScript), as ReadArticleTest explains.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAuthorTest {

    @Test
    public void rewardOrderStaysUnpaidUntilMarkedPaid() throws Exception {
        State st = AppHost.server().state();
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13800000271", "a4");
        String me = (String) AppHost.server().user("13800000271").get("id");
        ProtocolWebView web = browser.findViewById(R.id.web_content);
        ReadArticleTest.call(web, "articleReward", "{\"paymentChannel\":\"alipay\",\"articleId\":\"a4\",\"payAmount\":\"2\","
                + "\"articleAuthor\":\"风云老张\"}");
        // The reply arrives as an event evaluated into the page, so the test waits until the
        // newest message is that event.
        AppHost.waitUntil(() -> "articleReward".equals(ReadArticleTest.lastSentToPage(web).getString("event")));
        JSONObject result = ReadArticleTest.lastSentToPage(web).getJSONObject("params");
        // The result code is checked as -2, together with the alipay channel echoed back.
        assertEquals(-2, result.getIntValue("result"));
        assertEquals("alipay", result.getString("paymentChannel"));

        State.Order order = st.orders.values().stream()
                .filter(o -> o.uid.equals(me) && "reward".equals(o.kind) && "a4".equals(o.articleId)).findFirst().get();
        assertEquals(0, order.state);
        // The string payAmount "2" becomes a total of 2; compareTo makes the check independent of
        // scale.
        assertEquals(0, order.total.compareTo(new BigDecimal(2)));
        // Called on the stub server directly; no page or dialog is involved in marking the order
        // paid.
        AppHost.server().markOrderPaid(order.id);
        assertEquals(2, order.state);
    }
}
