/*
 * Logs in, opens another user's homepage, starts a chat and sends a message, then checks the
 * conversation list on my side. It then logs in as the other user and checks their list. The chat
 * client is a shared instance, so it is logged out before the second login, and both lists are
 * reached through the My tab.
 */
package com.valrelix.module.mine.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.prirenix.app000004.R;
import com.prirenix.app000004.easeui.activity.MyChatActivity;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;
import com.valrelix.module.mine.homepage.HomepageActivity;
import com.valrelix.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.robolectric.Shadows.shadowOf;

/** A private message sent from a homepage shows in my conversations and, unread, in the other user's. */
@RunWith(RobolectricTestRunner.class)
public class MyPersonMsgNewTest {

    @Test
    public void sentMessageShowsInBothConversationLists() {
        AppHost.login("13800005301");
        State.User me = AppHost.server().state().userByPhone("13800005301");
        HomeActivity home = AppHost.home();
        Navigator.openHomepage("u1002", "财经小李", "");
        HomepageActivity page = AppHost.follow(home);
        AppHost.waitFor(page, texts -> texts.contains("财经小李"));
        page.findViewById(R.id.tv_chat).performClick();
        // Starting the chat may first fire intents with no component; those are popped off until
        // one names an activity, and peek leaves that one queued for AppHost.follow.
        AppHost.waitUntil(() -> {
            Intent next = shadowOf(page).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(page).getNextStartedActivity();
            }
            return next != null && next.getComponent() != null;
        });
        MyChatActivity chat = AppHost.follow(page);
        // The message box is taken to be the first child of the send button's parent.
        View send = AppHost.find(chat.getWindow().getDecorView(), "发送");
        ((EditText) ((ViewGroup) send.getParent()).getChildAt(0)).setText("明天见");
        send.performClick();
        AppHost.waitFor(chat, texts -> texts.contains("明天见"));

        MyFragment my = AppHost.openMy(home);
        AppHost.layout(home);
        AppHost.click(my.getView(), "我的私信");
        MyPersonMsgNewActivity mine = AppHost.follow(home);
        // A conversation row's text is the peer label and the last message joined by a newline.
        AppHost.waitFor(mine, texts -> texts.contains("im_u1002\n明天见"));

        // the other user, on their phone
        EMClient.getInstance().logout(true, null);
        AppHost.login("13800000002");
        HomeActivity other = AppHost.home();
        AppHost.layout(other);
        AppHost.click(AppHost.openMy(other).getView(), "我的私信");
        MyPersonMsgNewActivity theirs = AppHost.follow(other);
        // On the receiving side the label also carries the unread count, (1) for this single
        // message.
        AppHost.waitFor(theirs, texts -> texts.contains("im_" + me.id + " (1)\n明天见"));
    }
}
