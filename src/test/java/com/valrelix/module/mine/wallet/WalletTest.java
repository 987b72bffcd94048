/*
 * Drives the wallet from the My tab against the stub server. It seeds a balance of 12 in the
 * server state and waits for that balance and the server's top-up options on screen. It then picks
 * the 30 option, taps recharge on the confirm screen and reads the resulting order back from the
 * server's orders.
 */
package com.valrelix.module.mine.wallet;

import android.view.View;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.activities.RechargeConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wallet balance and top-up options from the server; an unpaid top-up is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void topUpOptionsFromServerAndUnpaidTopUpIsCancelled() {
        AppHost.login("13800005401");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800005401");
        // Set before the wallet opens, so the balance the screen loads is 12.
        me.balance = new java.math.BigDecimal(12);
        HomeActivity home = AppHost.home();
        AppHost.openMy(home).getView().findViewById(R.id.ll_wallet).performClick();
        WalletActivity wallet = AppHost.follow(home);
        View root = wallet.getWindow().getDecorView();
        AppHost.waitFor(wallet, texts -> texts.contains("12风云贝") && texts.contains("68风云贝"));

        AppHost.layout(wallet);
        AppHost.click(root, "30风云贝");
        wallet.findViewById(R.id.btn_confirm_recharge).performClick();
        RechargeConfirmActivity confirm = AppHost.follow(wallet);
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("30元"));
        confirm.findViewById(R.id.tv_btn_recharge).performClick();
        // The wait is on the server side: this user's recharge order must reach state 1 before the
        // checks below run.
        AppHost.waitUntil(() -> state.orders.values().stream()
                .anyMatch(o -> o.uid.equals(me.id) && "recharge".equals(o.kind) && o.state == 1));
        State.Order order = state.orders.values().stream()
                .filter(o -> o.uid.equals(me.id) && "recharge".equals(o.kind)).findFirst().get();
        // The order carries the 30 picked on screen, while the seeded balance of 12 stays
        // unchanged.
        assertEquals(30, order.fyb.intValue());
        assertEquals(12, me.balance.intValue());
    }
}
