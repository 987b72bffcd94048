/*
 * Covers the bridge calls a community post's page makes. openPost logs in, opens the discuss feed
 * and waits for the post's row. openRow taps a row and fires the page-finished callback by hand,
 * and the Home it used is kept in a static field so the feed rows can be read after the post
 * opens. The first test runs communityComment, the follow entry of communityMenuDialog,
 * syncShowInfo and close against the seeded moment m2. The second builds a followed author with
 * six posts and checks that a like sync reaches the sixth row.
 */
package com.valrelix.module.web;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.AppHost;
import com.valrelix.module.forum.ForumActionTest;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.widget.dialog.BottomMenuDialog;
import com.valrelix.widget.webview.ProtocolWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The community actions a post's H5 page asks for. Robolectric's WebView runs no
 * JavaScript, so the test calls the bridge as the page's script would (see ReadArticleTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PostPageTest {

    /**
     * Home from the last openPost, kept so tests can check its feed rows while the post is open.
     */
    static HomeActivity home;

    /** Logs in and opens the post's page from its row in the discuss feed, as a tap does. */
    public static ProtocolBrowserActivity openPost(String phone, String content) {
        AppHost.login(phone);
        home = ForumActionTest.openDiscuss();
        // The feed loads asynchronously, so the row is looked up repeatedly until it exists.
        AppHost.waitUntil(() -> ForumActionTest.row(home, content) != null);
        return openRow(home, ForumActionTest.row(home, content));
    }

    /** Taps the feed row and lets the post's page finish loading. */
    private static ProtocolBrowserActivity openRow(HomeActivity home, View row) {
        // Zeroing CommonUtils.lastClickTime before the tap keeps an earlier click's time from
        // affecting this one.
        CommonUtils.lastClickTime = 0;
        row.performClick();
        ProtocolBrowserActivity browser = AppHost.follow(home);
        ProtocolWebView web = browser.findViewById(R.id.web_content);
        // Robolectric never finishes a load by itself, so onPageFinished is called with the last
        // loaded URL before any bridge call is made.
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        return browser;
    }

    @Test
    public void commentFollowLikeSyncAndClose() throws Exception {
        State st = AppHost.server().state();
        State.Moment m2 = st.moments.get("m2");
        ProtocolBrowserActivity browser = openPost("13800004201", m2.content);
        String me = (String) AppHost.server().user("13800004201").get("id");
        ProtocolWebView web = browser.findViewById(R.id.web_content);

        ReadArticleTest.call(web, "communityComment", "{\"id\":\"m2\",\"authorId\":\"u1002\",\"authorName\":\"财经小李\",\"commentType\":0,\"position\":0}");
        // The communityComment call opens a comment box as the newest dialog.
        Dialog box = AppHost.latestDialog();
        ((EditText) box.findViewById(R.id.news_comment_et)).setText("等数据说话");
        // Zeroed again because openRow's tap set a click time just before.
        CommonUtils.lastClickTime = 0;
        box.findViewById(R.id.send_comment_tv).performClick();
        // Waits until the stub State has a comment on moment m2 from this user with the typed
        // text; "m" is the kind passed to commentsOn.
        AppHost.waitUntil(() -> st.commentsOn("m", "m2").stream().anyMatch(c -> c.uid.equals(me) && c.content.equals("等数据说话")));
        AppHost.waitUntil(() -> "communityComment".equals(ReadArticleTest.lastSentToPage(web).getString("event")));
        assertTrue(ReadArticleTest.lastSentToPage(web).getJSONObject("params").getBooleanValue("result"));

        ReadArticleTest.call(web, "communityMenuDialog", "{\"id\":\"m2\",\"userId\":\"u1002\",\"isFavorite\":false,\"isFollowed\":false,\"position\":0}");
        // The menu is a fragment tagged with its class name, so the test waits until the fragment
        // manager holds it.
        AppHost.waitUntil(() -> browser.getSupportFragmentManager().findFragmentByTag(BottomMenuDialog.class.getName()) != null);
        BottomMenuDialog menu = (BottomMenuDialog) browser.getSupportFragmentManager().findFragmentByTag(BottomMenuDialog.class.getName());
        AppHost.find(menu.getDialog().getWindow().getDecorView(), "关注").performClick();
        AppHost.waitUntil(() -> st.follows(me, "u1002"));

        // The like count is read before the sync; likeBlock 1 must raise the row's number by one,
        // so 3 likes would show "4".
        int likes = m2.likes.size();
        ReadArticleTest.call(web, "syncShowInfo", "{\"momentId\":\"m2\",\"likeBlock\":1}");
        AppHost.waitUntil(() -> String.valueOf(likes + 1).contentEquals(((TextView) ForumActionTest.row(home, m2.content)
                .findViewById(R.id.tv_like_count)).getText()));

        ReadArticleTest.call(web, "close", "{}");
        assertTrue(browser.isFinishing());
    }

    /** The follow feed puts its recommended users after five posts; a sync for the sixth post changes that post's row. */
    @Test
    public void syncedUnlikeReachesItsPostBelowTheRecommendedUsers() throws Exception {
        State st = AppHost.server().state();
        AppHost.login("13800004202");
        String me = (String) AppHost.server().user("13800004202").get("id");
        List<State.Moment> posts = new ArrayList<>();
        // Everything is seeded under the State lock: an author this user follows, and six moments
        // with times 6000 down to 5995, so post 0 is newest and post 5 comes sixth.
        synchronized (st) {
            State.User author = st.newUser("13800004203", "跟踪作者");
            st.follow(me, author.id);
            for (int i = 0; i < 6; i++) {
                State.Moment mo = new State.Moment();
                mo.id = "m" + st.nextId();
                mo.uid = author.id;
                mo.content = "跟踪第" + i + "条";
                mo.time = 6000 - i;
                st.moments.put(mo.id, mo);
                posts.add(mo);
            }
            // Only the sixth post carries this user's like, so its row starts at "1" and every
            // other row starts empty.
            posts.get(5).likes.put(me, 1L);
        }
        HomeActivity home = ForumActionTest.openDiscuss();
        home.findViewById(R.id.tv_follow).performClick();
        // Seven items means the six posts plus the recommended-users entry placed after the fifth.
        AppHost.waitUntil(() -> ForumActionTest.followRows(home) != null && ForumActionTest.followRows(home).getAdapter() != null
                && ForumActionTest.followRows(home).getAdapter().getItemCount() == 7);
        AppHost.waitUntil(() -> "1".contentEquals(likeCount(home, posts.get(5).content)));

        // The row is searched in the follow list, not in the discuss list openPost uses.
        ProtocolWebView web = openRow(home, ForumActionTest.row(home, ForumActionTest.followRows(home), posts.get(5).content)).findViewById(R.id.web_content);
        // likeBlock 0 removes the like; a row with no likes shows empty text, not "0".
        ReadArticleTest.call(web, "syncShowInfo", "{\"momentId\":\"" + posts.get(5).id + "\",\"likeBlock\":0}");
        AppHost.waitUntil(() -> "".contentEquals(likeCount(home, posts.get(5).content)));
        // The fifth post's row, above the inserted entry, still reads empty, so the sync changed
        // only the matching post.
        assertEquals("", likeCount(home, posts.get(4).content).toString());
    }

    /**
     * Reads the like-count text of the follow-feed row whose content matches.
     */
    private static CharSequence likeCount(HomeActivity home, String content) {
        return ((TextView) ForumActionTest.row(home, ForumActionTest.followRows(home), content).findViewById(R.id.tv_like_count)).getText();
    }
}
