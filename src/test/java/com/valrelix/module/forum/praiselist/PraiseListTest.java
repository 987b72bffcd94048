/*
 * Covers the list of users who liked a post, using two accounts in turn. A fan first likes a
 * seeded post from the feed and the server records the like. Then the account with id u1001 logs
 * in and opens the like message in its message center, which starts the praise list. There it
 * follows the fan through the row's button and a confirm dialog, and the row's label changes once
 * the server stores the follow. rowOf lays out the list and finds the row that shows a given name.
 */
package com.valrelix.module.forum.praiselist;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.AppHost;
import com.valrelix.module.forum.ForumActionTest;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;
import com.valrelix.module.mymessage.MyMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Who liked a post, opened from the like message, with a follow button per user. */
@RunWith(RobolectricTestRunner.class)
public class PraiseListTest {

    @Test
    public void authorSeesWhoLikedAndFollowsOne() {
        State st = AppHost.server().state();
        State.Moment m1 = st.moments.get("m1");
        AppHost.login("13800004101");
        String fan = (String) AppHost.server().user("13800004101").get("id");
        String fanName = (String) AppHost.server().user("13800004101").get("nickname");
        HomeActivity feed = ForumActionTest.openDiscuss();
        AppHost.waitUntil(() -> ForumActionTest.row(feed, m1.content) != null);
        CommonUtils.lastClickTime = 0;
        ForumActionTest.row(feed, m1.content).findViewById(R.id.ll_like).performClick();
        // The like must reach the server before the second account logs in, or no like message
        // would exist yet.
        AppHost.waitUntil(() -> m1.likes.containsKey(fan));

        AppHost.login("13800000001");
        HomeActivity home = AppHost.home();
        MyFragment my = AppHost.openMy(home);
        AppHost.layout(home);
        AppHost.click(my.getView(), "消息中心");
        MyMessageActivity messages = AppHost.follow(home);
        AppHost.waitFor(messages, texts -> texts.stream().anyMatch(t -> t.contains(fanName)));
        View name = messages.findViewById(R.id.viewPager);
        // Clicks the first text in the message pager that contains the fan's nickname, which is
        // the like message.
        AppHost.click(name, AppHost.texts(name).stream().filter(t -> t.contains(fanName)).findFirst().get());
        PraiseListActivity praise = AppHost.follow(messages);
        // The list shows the fan and a second liker.
        AppHost.waitFor(praise, texts -> texts.contains(fanName) && texts.contains("财经小李"));

        View row = rowOf(praise, fanName);
        // The avatar must be narrower than a quarter of the row, a check that it stays at its
        // small size.
        assertTrue(row.findViewById(R.id.imageview).getWidth() < row.getWidth() / 4);
        // The button reads "关注" before the follow and "已关注" after it.
        assertEquals("关注", ((TextView) row.findViewById(R.id.followStateTv)).getText().toString());
        row.findViewById(R.id.follow_state_ll).performClick();
        ((AlertDialog) AppHost.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> st.follows("u1001", fan));
        // The row is looked up again because the list can rebind its rows after the follow.
        AppHost.waitUntil(() -> "已关注".contentEquals(((TextView) rowOf(praise, fanName).findViewById(R.id.followStateTv)).getText()));
    }

    /**
     * Lays the list out first so its children exist, then returns the first visible row containing
     * the name, or null.
     */
    private static View rowOf(PraiseListActivity praise, String name) {
        AppHost.layout(praise);
        RecyclerView list = praise.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.find(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
