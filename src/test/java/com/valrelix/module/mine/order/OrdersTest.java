package com.valrelix.module.mine.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stubserver.State;

import static org.junit.Assert.assertEquals;

/** Job 56: orders listed from the server; detail; cancel a pending order, then delete it. */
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
        openMy(home).getView().findViewById(R.id.ll_order).performClick();
        OrdersActivity orders = AppHost.follow(home);
        String title = state.articles.get("a5").title;
        View root = orders.getWindow().getDecorView();
        layout(orders);
        click(root, "待支付");
        waitFor(orders, texts -> texts.contains(title));

        click(root, title);
        OrderDetailActivity detail = AppHost.follow(orders);
        waitFor(detail, texts -> texts.contains(order.id));
        detail.finish();

        root.findViewById(R.id.tv_btn_cancel).performClick();
        AppHost.latestDialog().findViewById(R.id.tv_btn_confirm).performClick();
        AppHost.waitUntil(() -> order.state == 1);
        click(root, "全部");
        waitFor(orders, texts -> root.findViewById(R.id.tv_btn_delete) != null
                && root.findViewById(R.id.tv_btn_delete).isShown());
        root.findViewById(R.id.tv_btn_delete).performClick();
        AppHost.latestDialog().findViewById(R.id.tv_btn_confirm).performClick();
        AppHost.waitUntil(() -> order.removed);
    }

    private static MyFragment openMy(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4).performClick();
        AppHost.waitUntil(() -> true);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return (MyFragment) f;
            }
        }
        throw new AssertionError("no My tab");
    }

    private static void waitFor(Activity activity, Predicate<List<String>> condition) {
        View root = activity.getWindow().getDecorView();
        try {
            AppHost.waitUntil(() -> {
                layout(activity);
                return condition.test(AppHost.texts(root));
            });
        } catch (AssertionError e) {
            throw new AssertionError("screen shows " + AppHost.texts(root) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private static void click(View root, String text) {
        com.prirenix.app000004.utils.CommonUtils.lastClickTime = 0;
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError(text + " not in " + AppHost.texts(root));
        }
        while (!v.isClickable() && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    private static View find(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
