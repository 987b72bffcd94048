/*
 * Builds two paid orders on the stub server, a 30-coin recharge paid through a third party and a
 * 6-coin article bought from balance. It then opens trade records from the wallet and checks both
 * rows and the recharge's detail. markOrderPaid records a trade, and the trade from the recharge
 * is kept for its time.
 */
package com.valrelix.module.mine.wallet;

import android.view.View;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.utils.DateFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stubserver.State;

/** The server's trade records (a recharge, a purchase with coins) listed from the wallet; a record's detail. */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordTest {

    @Test
    public void recordsFromServerAndRechargeDetail() {
        AppHost.login("13800005501");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800005501");
        State.Order recharge = state.newOrder("recharge", me);
        recharge.total = new BigDecimal(30);
        recharge.thirdAmt = new BigDecimal(30);
        recharge.fyb = new BigDecimal(30);
        recharge.thirdType = 2;
        AppHost.server().markOrderPaid(recharge.id);
        // Read right after the recharge is paid and before the purchase adds its own trade, so
        // this is the recharge's trade.
        State.Trade trade = state.trades.get(state.trades.size() - 1);
        State.Order purchase = state.newOrder("article", me);
        purchase.articleId = "a5";
        purchase.total = new BigDecimal(6);
        purchase.balanceAmt = new BigDecimal(6);
        AppHost.server().markOrderPaid(purchase.id);
        HomeActivity home = AppHost.home();
        AppHost.openMy(home).getView().findViewById(R.id.ll_wallet).performClick();
        WalletActivity wallet = AppHost.follow(home);
        AppHost.layout(wallet);
        AppHost.click(wallet.getWindow().getDecorView(), "交易记录");
        TradeRecordActivity records = AppHost.follow(wallet);
        View root = records.getWindow().getDecorView();
        // The running balance reads 30 after the recharge and 30 - 6 = 24 after the purchase.
        AppHost.waitFor(records, texts -> texts.contains("30.00元") && texts.contains("当前结余30风云贝")
                && texts.contains("文章订阅") && texts.contains("当前结余24风云贝"));

        AppHost.layout(records);
        // The recharge row is picked by its balance text.
        AppHost.click(root, "当前结余30风云贝");
        RecordDetailActivity detail = AppHost.follow(records);
        // The detail must show the coins, the payment channel label, the order id prefixed with T,
        // and the trade time cut to whole seconds.
        AppHost.waitFor(detail, texts -> texts.contains("30风云贝") && texts.contains("微信")
                && texts.contains("T" + recharge.id) && texts.contains(DateFormatUtils.formatDefault(trade.time / 1000 * 1000)));
    }
}
