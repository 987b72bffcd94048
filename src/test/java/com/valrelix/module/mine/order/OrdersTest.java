/*
 * Seeds a pending article order costing 6 for the logged-in user, opens the orders list from the
 * My tab, and walks the order through its pending tab, its detail page, cancel and delete. Each
 * step is checked on screen or in the stub server's order fields: state 1 after cancel, a finished
 * time set by the cancel, and removed after delete. assertWhole checks that each row control it is
 * given is drawn without clipping.
 */
package com.valrelix.module.mine.order;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.utils.DateFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Orders listed from the server; detail; cancel a pending order, then delete it. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Test
    public void listShowsOrdersDetailOpensAndPendingOrderIsCancelledThenDeleted() {
        AppHost.login("13800005601");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800005601");
        State.Order order = state.newOrder("article", me);
        order.articleId = "a5";
        order.total = new BigDecimal(6);
        order.thirdAmt = new BigDecimal(6);
        order.created -= 1000;
        HomeActivity home = AppHost.home();
        AppHost.openMy(home).getView().findViewById(R.id.ll_order).performClick();
        OrdersActivity orders = AppHost.follow(home);
        String title = state.articles.get("a5").title;
        View root = orders.getWindow().getDecorView();
        AppHost.layout(orders);
        AppHost.click(root, "待支付");
        AppHost.waitFor(orders, texts -> texts.contains(title));
        // the row's height, set by the list, leaves its controls whole on the screen
        assertWhole(root.findViewById(R.id.tv_btn_cancel));
        assertWhole(root.findViewById(R.id.tv_btn_pay));

        AppHost.click(root, title);
        OrderDetailActivity detail = AppHost.follow(orders);
        AppHost.waitFor(detail, texts -> texts.contains(order.id));
        // The detail is finished so that the orders list is the page whose buttons are pressed
        // next.
        detail.finish();

        // The time is taken before the cancel press, so the finished time can be shown to come
        // from the cancel.
        long cancelledFrom = System.currentTimeMillis();
        root.findViewById(R.id.tv_btn_cancel).performClick();
        AppHost.latestDialog().findViewById(R.id.tv_btn_confirm).performClick();
        AppHost.waitUntil(() -> order.state == 1);
        // The list switches to All, where the cancelled order offers delete.
        AppHost.click(root, "全部");
        AppHost.waitFor(orders, texts -> root.findViewById(R.id.tv_btn_delete) != null
                && root.findViewById(R.id.tv_btn_delete).isShown());
        // the cancelled order is dated from its cancelling
        View cancelledRow = (View) root.findViewById(R.id.tv_btn_delete).getParent().getParent();
        assertTrue(order.finished >= cancelledFrom);
        // The expected text uses finished cut to whole seconds, e.g. 12345 ms becomes 12000.
        assertEquals(DateFormatUtils.formatTimeAgo(order.finished / 1000 * 1000),
                ((TextView) cancelledRow.findViewById(R.id.tv_order_date)).getText().toString());
        assertWhole(root.findViewById(R.id.tv_btn_delete));
        root.findViewById(R.id.tv_btn_delete).performClick();
        AppHost.latestDialog().findViewById(R.id.tv_btn_confirm).performClick();
        AppHost.waitUntil(() -> order.removed);
    }

    /**
     * getGlobalVisibleRect is true when any part is visible; the height match also fails a control
     * cut off at its top or bottom.
     */
    private static void assertWhole(View control) {
        Rect shown = new Rect();
        assertTrue(control.getGlobalVisibleRect(shown) && shown.height() == control.getHeight());
    }
}
