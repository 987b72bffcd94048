/*
 * Seeds a credit score of 726 for the logged-in user on the stub server, opens the credit page
 * from the My tab, and checks the shown score, the update time and the ring's sweep. The default
 * time zone is moved before the page opens so its clock reads hour 15.
 */
package com.valrelix.module.mine.activities;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The credit page shows the score the server holds for me, and its ring ends at it. */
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
        // the page's clock reads 15:xx, which a 12-hour clock shows as 03:xx
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // The offset makes local hour 15: at UTC hour 10, (15 - 10 + 33) % 24 - 9 = 5, and at UTC
        // hour 0, 48 % 24 - 9 = -9, which gives 15 on the day before; offsets stay within -9..+14.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((15 - utcHour + 33) % 24 - 9)));
        AppHost.click(my.getView(), "信用值");
        CreditStatementActivity credit = AppHost.follow(home);
        AppHost.waitFor(credit, texts -> texts.contains("我的信用值") && texts.contains("726"));
        // Hour 16 is accepted too, in case the hour turns while the test runs.
        assertTrue(AppHost.texts(credit.findViewById(R.id.update_time)).get(0).matches("更新时间：\\S+ 1[56]:\\d\\d:\\d\\d"));
        AppHost.idleFor(2000);
        // A score of 1000 would fill 270 degrees, so 726 gives 270 * 726 / 1000 = 196.02; the idle
        // before it gives the sweep time to reach that value.
        assertEquals(270f * 726 / 1000, ReflectionHelpers.<Float>getField(credit.findViewById(R.id.circle_view), "progressSweep"), 0.01f);
    }
}
