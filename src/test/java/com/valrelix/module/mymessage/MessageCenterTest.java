package com.valrelix.module.mymessage;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job 52: the message centre opens from the My grid and lists the server's system notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Test
    public void messageCentreShowsSystemNotificationsAndTheirDetail() {
        AppHost.login("13800005201");
        HomeActivity home = AppHost.home();
        MyFragment my = AppHost.openMy(home);
        AppHost.layout(home);
        AppHost.click(my.getView(), "消息中心");
        MyMessageActivity messages = AppHost.follow(home);
        com.prirenix.app000004.utils.CommonUtils.lastClickTime = 0;
        messages.findViewById(R.id.right_icon_01_container).performClick();
        NotificationActivity notices = AppHost.follow(messages);
        AppHost.waitFor(notices, texts -> texts.contains("社区公约更新通知"));

        AppHost.click(notices.getWindow().getDecorView(), "社区公约更新通知");
        NotificationDetailActivity detail = AppHost.follow(notices);
        AppHost.waitFor(detail, texts -> texts.contains("社区公约更新通知"));
        assertTrue(detail.getWindow().getDecorView().isShown());
    }
}
