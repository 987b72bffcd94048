/*
 * Three Robolectric flows over follow relations kept in the stub server's state. Relations are
 * written straight into the state before the screens load. The tests then click through the My tab
 * or another user's homepage. After a confirming dialog where there is one, they check both the
 * texts on screen and the server's records.
 */
package com.valrelix.module.myfans;

import android.view.View;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.hisfans.HisFollowFansActivity;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;
import com.valrelix.module.mine.homepage.HomepageActivity;
import com.valrelix.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My follow and fan lists and another user's fans from the server; unfollowing and following back change the server's relations. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowTest {

    @Test
    public void followListShowsFolloweesAndUnfollowRemovesThem() {
        AppHost.login("13800004901");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800004901");
        // Seeded before Home opens, so the My tab's follow count reads 1 and the follow list has a
        // single row, for u1001.
        state.follow(me.id, "u1001");
        HomeActivity home = AppHost.home();
        MyFragment my = AppHost.openMy(home);
        AppHost.waitFor(home, texts -> texts.contains("1") && texts.contains("关注"));
        AppHost.click(my.getView(), "关注");
        MyFollowActivity follows = AppHost.follow(home);
        View root = follows.getWindow().getDecorView();
        AppHost.waitFor(follows, texts -> texts.contains("风云老张") && texts.contains("已关注"));

        // Tapping the row's follow state opens a dialog, and the unfollow is confirmed through its
        // positive button.
        root.findViewById(R.id.follow_state_ll).performClick();
        ((androidx.appcompat.app.AlertDialog) AppHost.latestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait reads the server's map rather than the screen; a size of 0 afterwards means the
        // one seeded followee was the only one.
        AppHost.waitUntil(() -> !state.following.get(me.id).containsKey("u1001"));
        assertEquals(0, state.following.get(me.id).size());
    }

    @Test
    public void fanListFollowsBackAndShowsMutual() {
        AppHost.login("13800004902");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800004902");
        state.follow("u1003", me.id);
        HomeActivity home = AppHost.home();
        MyFragment my = AppHost.openMy(home);
        AppHost.waitFor(home, texts -> texts.contains("1") && texts.contains("粉丝"));
        AppHost.click(my.getView(), "粉丝");
        MyFansActivity fans = AppHost.follow(home);
        AppHost.waitFor(fans, texts -> texts.contains("风云财经") && texts.contains("关注"));

        fans.findViewById(R.id.follow_state_ll).performClick();
        ((androidx.appcompat.app.AlertDialog) AppHost.latestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the row switches to the mutual label, and the server must now record
        // my follow of u1003.
        AppHost.waitFor(fans, texts -> texts.contains("互相关注"));
        assertTrue(state.follows(me.id, "u1003"));
    }

    @Test
    public void anotherUsersFanListFromTheirHomepage() {
        AppHost.login("13800004903");
        HomeActivity home = AppHost.home();
        // Navigator opens the homepage directly with u1001's id and name, and the test then reads
        // it back as the homepage activity reached from Home.
        Navigator.openHomepage("u1001", "风云老张", "");
        HomepageActivity page = AppHost.follow(home);
        AppHost.waitFor(page, texts -> texts.contains("风云老张"));
        // The fans count is tappable and opens that user's fan list, which must include 财经小李.
        page.findViewById(R.id.tv_fans_count).performClick();
        HisFollowFansActivity fans = AppHost.follow(page);
        AppHost.waitFor(fans, texts -> texts.contains("财经小李"));
    }
}
