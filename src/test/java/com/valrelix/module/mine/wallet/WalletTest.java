package com.valrelix.module.mine.wallet;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;
import com.valrelix.module.mine.activities.RechargeConfirmActivity;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 54: wallet balance and top-up options from the server; an unpaid top-up is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void topUpOptionsFromServerAndUnpaidTopUpIsCancelled() {
        AppHost.login("13800005401");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800005401");
        me.balance = new java.math.BigDecimal(12);
        HomeActivity home = AppHost.home();
        openMy(home).getView().findViewById(R.id.ll_wallet).performClick();
        WalletActivity wallet = AppHost.follow(home);
        View root = wallet.getWindow().getDecorView();
        waitFor(wallet, texts -> texts.contains("12风云贝") && texts.contains("68风云贝"));

        layout(wallet);
        click(root, "30风云贝");
        wallet.findViewById(R.id.btn_confirm_recharge).performClick();
        RechargeConfirmActivity confirm = AppHost.follow(wallet);
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("30元"));
        confirm.findViewById(R.id.tv_btn_recharge).performClick();
        AppHost.waitUntil(() -> state.orders.values().stream()
                .anyMatch(o -> o.uid.equals(me.id) && "recharge".equals(o.kind) && o.state == 1));
        State.Order order = state.orders.values().stream()
                .filter(o -> o.uid.equals(me.id) && "recharge".equals(o.kind)).findFirst().get();
        assertEquals(30, order.fyb.intValue());
        assertEquals(12, me.balance.intValue());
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
