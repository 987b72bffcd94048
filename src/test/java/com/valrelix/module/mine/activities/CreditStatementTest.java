package com.valrelix.module.mine.activities;

import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** Job 57: the credit page shows the score the server holds for me. */
@RunWith(RobolectricTestRunner.class)
public class CreditStatementTest {

    @Test
    public void creditPageShowsServerScore() {
        AppHost.login("13800005701");
        State.User me = AppHost.server().state().userByPhone("13800005701");
        me.nickname = "Credit57";
        me.credit = 726;
        HomeActivity home = AppHost.home();
        MyFragment my = AppHost.openMy(home);
        AppHost.waitFor(home, texts -> texts.contains("Credit57"));
        AppHost.click(my.getView(), "信用值");
        CreditStatementActivity credit = AppHost.follow(home);
        AppHost.waitFor(credit, texts -> texts.contains("我的信用值") && texts.contains("726"));
    }
}
