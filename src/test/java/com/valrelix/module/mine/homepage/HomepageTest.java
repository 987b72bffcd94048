/*
 * Opens another user's homepage and checks their name and a post loaded from the stub server, then
 * follows them and starts a chat. Following is checked in the server's following map, keyed first
 * by my id and then by theirs. The test ends on my own homepage, checking that follow and chat are
 * hidden there.
 */
package com.valrelix.module.mine.homepage;

import android.content.Intent;
import android.view.View;

import com.prirenix.app000004.R;
import com.prirenix.app000004.easeui.activity.MyChatActivity;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's homepage shows the server's profile and posts; follow and private message, which my own page does not offer. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {

    @Test
    public void otherUsersHomepageShowsPostsFollowsAndOpensChat() {
        AppHost.login("13800004801");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800004801");
        HomeActivity home = AppHost.home();
        Navigator.openHomepage("u1002", "财经小李", "");
        HomepageActivity page = AppHost.follow(home);
        View root = page.getWindow().getDecorView();
        AppHost.waitFor(page, texts -> texts.contains("财经小李") && texts.stream().anyMatch(t -> t.contains("芯片拉得好猛")));

        page.findViewById(R.id.tv_follow).performClick();
        AppHost.waitUntil(() -> state.following.containsKey(me.id) && state.following.get(me.id).containsKey("u1002"));

        page.findViewById(R.id.tv_chat).performClick();
        Intent next;
        // Intents without a component are skipped until an explicit one appears; each is removed
        // from the queue, so the chat activity is built from that intent by hand.
        do {
            AppHost.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
            next = shadowOf(page).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(MyChatActivity.class.getName(), next.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so its window is shown.
        MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class, next).setup().get();
        assertTrue(chat.getWindow().getDecorView().isShown());

        // my own homepage offers neither follow nor a chat with myself
        Navigator.openHomepage(me.id, me.nickname, "");
        // My own homepage is followed from the earlier homepage, the activity on top when it was
        // opened.
        HomepageActivity mine = AppHost.follow(page);
        AppHost.waitFor(mine, texts -> texts.contains(me.nickname));
        assertFalse(mine.findViewById(R.id.tv_follow).isShown());
        assertFalse(mine.findViewById(R.id.tv_chat).isShown());
    }
}
