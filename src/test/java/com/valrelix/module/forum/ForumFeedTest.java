/*
 * Drives the community tab of the home screen through Robolectric against the stub server, all in
 * one test. It checks that the feed opens on the newest undeleted moment and that the type popup
 * narrows the list to one group. It then checks the follow tab's empty state with its recommended
 * users, that the recommend tab fills its list, and that the message-center button starts the
 * message screen. Each step clicks a real view and then polls the rendered text with
 * AppHost.waitUntil, so each check depends on the screen left by the click before it.
 */
package com.valrelix.module.forum;

import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mymessage.MyMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse the community feed, all or one type. */
@RunWith(RobolectricTestRunner.class)
public class ForumFeedTest {

    @Test
    public void discussTabShowsPostsAndRecommendsUsersWhileNoOneIsFollowed() {
        AppHost.login("13800003201");
        HomeActivity home = AppHost.home();
        View screen = home.getWindow().getDecorView();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(3).performClick();
        // The expected first post is derived from server state rather than fixed: the undeleted
        // moment with the largest time.
        stubserver.State.Moment newest = AppHost.server().state().moments.values().stream()
                .filter(m -> !m.deleted).max(java.util.Comparator.comparingLong(m -> m.time)).get();
        // AppHost.texts is matched by whole-string equality, so the post's text must appear
        // exactly as its content followed by one space.
        AppHost.waitUntil(() -> AppHost.texts(screen).contains(newest.content + " "));

        // the type popup's "风暴" keeps the posts of its group (the seed's m3)
        home.findViewById(R.id.ll_forum_list_type_layout).performClick();
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_forum_list_type_storm).performClick();
        String storm = AppHost.server().state().moments.get("m3").content + " ";
        // Requiring the newest post to be gone proves the filter replaced the list instead of
        // adding to it.
        AppHost.waitUntil(() -> AppHost.texts(screen).contains(storm) && !AppHost.texts(screen).contains(newest.content + " "));

        home.findViewById(R.id.tv_follow).performClick();
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("还没有关注任何人"));
        assertTrue(AppHost.texts(home.findViewById(R.id.vp_forum_list)).contains("风云老张"));
        ViewGroup pages = home.findViewById(R.id.vp_forum_list);
        View followPage = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Keeps the last pager child that is a FollowForumList; followPage stays null if there
            // is none.
            followPage = pages.getChildAt(i) instanceof com.valrelix.module.forum.list.FollowForumList ? pages.getChildAt(i) : followPage;
        }
        // Counts exact matches only, so a second "更多" label anywhere on the follow page fails the
        // test.
        assertEquals(1, AppHost.texts(followPage).stream().filter("更多"::equals).count());

        home.findViewById(R.id.tv_recommend).performClick();
        // The recommend list counts as loaded once its recycler view has at least one child view.
        AppHost.waitUntil(() -> ((ViewGroup) home.findViewById(R.id.forum_list).findViewById(R.id.recycler_view)).getChildCount() > 0);

        home.findViewById(R.id.rl_message_center).performClick();
        // Robolectric only records the start intent, so only its target class is compared.
        assertEquals(MyMessageActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
