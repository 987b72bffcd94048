/*
 * Drives the paid-article flow from the page's purchaseArticle call. Both tests open article a5
 * through ReadArticleTest.openArticle, invoke the bridge with PURCHASE and get a PaymentDialog.
 * One test pays from balance and follows the result into the stub server's State, the page's
 * reply, a toast and the orders list. The other picks the Alipay row and expects a failure toast,
 * an open dialog and an unpaid order.
 */
package com.valrelix.module.web;

import android.app.Dialog;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.mine.order.OrdersActivity;
import com.valrelix.module.payment.PaymentDialog;
import com.valrelix.widget.webview.ProtocolWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The paid article's page asks the app to sell it (purchaseArticle); the order then shows
 * in My -> orders. The page's call is made from the test (Robolectric's WebView runs no
 * JavaScript), as ReadArticleTest explains.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlePurchaseTest {

    /**
     * Bridge params for purchaseArticle: article a5 at a price of 6, with its title.
     */
    private static final String PURCHASE = "{\"articleId\":\"a5\",\"conchPrice\":6,\"title\":\"【付费】2027年基金配置策略全解析\"}";

    @Test
    public void balancePaysAndThePageIsTold() throws Exception {
        State st = AppHost.server().state();
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13800000261", "a5");
        String me = (String) AppHost.server().user("13800000261").get("id");
        // The balance is written while holding the State's monitor, the same lock used when
        // seeding State elsewhere.
        synchronized (st) {
            st.users.get(me).balance = new BigDecimal(10);
        }
        ProtocolWebView web = browser.findViewById(R.id.web_content);
        ReadArticleTest.call(web, "purchaseArticle", PURCHASE);
        Dialog dialog = AppHost.latestDialog();
        assertTrue(dialog instanceof PaymentDialog && dialog.isShowing());
        // The dialog loads the balance asynchronously, so waiting for "10" confirms it shows the
        // value set above.
        AppHost.waitUntil(() -> AppHost.texts(dialog.getWindow().getDecorView()).toString().contains("10"));

        dialog.findViewById(R.id.tv_btn_confirm_pay).performClick();
        AppHost.waitUntil(() -> st.users.get(me).bought.contains("a5"));
        // 10 minus the price of 6 leaves 4; compareTo ignores BigDecimal scale, so 4 and 4.00 both
        // pass.
        assertEquals(0, st.users.get(me).balance.compareTo(new BigDecimal(4)));
        // A paid order here has state 2; the unpaid order in the Alipay test has state 0.
        assertTrue(st.orders.values().stream().anyMatch(o -> o.uid.equals(me) && "a5".equals(o.articleId) && o.state == 2));
        // lastSentToPage returns the newest message evaluated into the page, so the test waits
        // until that message is the purchaseArticle event.
        AppHost.waitUntil(() -> "purchaseArticle".equals(ReadArticleTest.lastSentToPage(web).getString("event")));
        assertTrue(ReadArticleTest.lastSentToPage(web).getJSONObject("params").getBooleanValue("result"));
        assertEquals("您已成功完成购买", ShadowToast.getTextOfLatestToast());

        // My -> orders lists the paid order among the completed ones
        AppHost.openMy(ReadArticleTest.home).getView().findViewById(R.id.ll_order).performClick();
        // follow returns the activity Home started, here the orders screen.
        OrdersActivity orders = AppHost.follow(ReadArticleTest.home);
        // The orders load asynchronously; waitFor polls the screen's texts until the a5 title
        // appears.
        AppHost.waitFor(orders, texts -> texts.contains(st.articles.get("a5").title));
    }

    @Test
    public void alipayStandInLeavesItUnpaid() throws Exception {
        State st = AppHost.server().state();
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13800000262", "a5");
        String me = (String) AppHost.server().user("13800000262").get("id");
        ProtocolWebView web = browser.findViewById(R.id.web_content);
        ReadArticleTest.call(web, "purchaseArticle", PURCHASE);
        Dialog dialog = AppHost.latestDialog();
        // Selects the Alipay channel before confirming; no balance is set for this user.
        dialog.findViewById(R.id.rl_pay_channel_alipay).performClick();
        dialog.findViewById(R.id.tv_btn_confirm_pay).performClick();
        AppHost.waitUntil(() -> "付款失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // The failed payment still leaves an order for a5, at state 0, and the article is not
        // recorded as bought.
        assertTrue(st.orders.values().stream().anyMatch(o -> o.uid.equals(me) && "a5".equals(o.articleId) && o.state == 0));
        assertTrue(!st.users.get(me).bought.contains("a5"));
    }
}
