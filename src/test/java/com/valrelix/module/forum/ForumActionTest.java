/*
 * Exercises the discussion feed's actions against the stub server's State. Each test logs in a
 * phone, opens the feed tab and finds post rows by their text. It then clicks like, follow,
 * collect, comment, reply, delete, report or block, and polls State until the server reflects the
 * action. row, followRows and firstRow look inside the pager's ForumList or FollowForumList
 * recycler views; row scrolls one position at a time so off-screen rows get bound. menu opens a
 * row's "more" bottom sheet and returns the dialog its item opens, and CommonUtils.lastClickTime
 * is zeroed before clicks so the app's repeat-click guard does not drop them.
 */
package com.valrelix.module.forum;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.AppHost;
import com.valrelix.module.forum.list.FollowForumList;
import com.valrelix.module.forum.list.ForumList;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.publish.PublishForumTest;
import com.valrelix.widget.dialog.BottomMenuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Like, collect, comment/reply, delete, follow, report and block from the feed, each landing on the server. */
@RunWith(RobolectricTestRunner.class)
public class ForumActionTest {

    @Test
    public void likeFollowAndCollectTheNewestPost() throws InterruptedException {
        AppHost.login("13800003401");
        String me = (String) AppHost.server().user("13800003401").get("id");
        State st = AppHost.server().state();
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(3).performClick();
        AppHost.waitUntil(() -> firstRow(home) != null);
        View row = firstRow(home);
        AppHost.layout(home);
        PublishForumTest.oneRow(row, R.id.ll_forward, R.id.ll_comment, R.id.ll_like, R.id.iv_more);
        // The newest moment that is not deleted is taken to be the post in the first row.
        State.Moment mo = st.moments.values().stream().filter(m -> !m.deleted)
                .max(java.util.Comparator.comparingLong(m -> m.time)).get();

        row.findViewById(R.id.ll_like).performClick();
        AppHost.waitUntil(() -> mo.likes.containsKey(me));
        // The shown like count must catch up with the number of likes the server now holds for
        // that moment.
        AppHost.waitUntil(() -> String.valueOf(mo.likes.size())
                .contentEquals(((TextView) firstRow(home).findViewById(R.id.tv_like_count)).getText()));

        row.findViewById(R.id.tv_btn_follow).performClick();
        AppHost.waitUntil(() -> st.follows(me, mo.uid));

        Thread.sleep(600); // the menu ignores a tap within 500 ms of the like tap
        // The first row is fetched again because the list may have rebound after the like and
        // follow.
        firstRow(home).findViewById(R.id.iv_more).performClick();
        // The bottom menu is a fragment tagged with its class name, so the test waits for that tag
        // to appear.
        AppHost.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(BottomMenuDialog.class.getName()) != null);
        BottomMenuDialog menu = (BottomMenuDialog) home.getSupportFragmentManager().findFragmentByTag(BottomMenuDialog.class.getName());
        clickText(menu.getDialog().getWindow().getDecorView(), "收藏");
        AppHost.waitUntil(() -> st.favs.stream().anyMatch(f -> f.uid.equals(me) && f.pid.equals(mo.id)));
    }

    @Test
    public void commentOnAPostAndReplyToItsHotComment() {
        AppHost.login("13800003402");
        String me = (String) AppHost.server().user("13800003402").get("id");
        State st = AppHost.server().state();
        HomeActivity home = openDiscuss();
        State.Moment m4 = st.moments.get("m4");
        // Rows are looked up by post text, and the wait covers the feed's load.
        AppHost.waitUntil(() -> row(home, m4.content) != null);

        CommonUtils.lastClickTime = 0;
        row(home, m4.content).findViewById(R.id.ll_comment).performClick();
        AppHost.waitUntil(() -> true);
        PublishForumTest.oneRow(AppHost.latestDialog().getWindow().getDecorView(),
                R.id.news_comment_smile_face, R.id.news_comment_icon_photo, R.id.iv_btn_fullscreen, R.id.send_comment_tv);
        send(AppHost.latestDialog(), "芯片还能追吗");
        // The comment is filed on the server under kind "m" and moment m4, with this user as
        // author.
        AppHost.waitUntil(() -> st.commentsOn("m", "m4").stream().anyMatch(c -> c.uid.equals(me) && c.content.equals("芯片还能追吗")));
        // A count of "1" assumes m4 had no comments before this one.
        AppHost.waitUntil(() -> "1".contentEquals(((TextView) row(home, m4.content).findViewById(R.id.tv_comment_count)).getText()));

        State.Moment m1 = st.moments.get("m1");
        CommonUtils.lastClickTime = 0;
        // Tapping the hot comment opens a reply box; the stored reply must name u1002 and c1 as
        // the user and comment replied to.
        row(home, m1.content).findViewById(R.id.rl_hot_comment).performClick();
        send(AppHost.latestDialog(), "一起拿住");
        AppHost.waitUntil(() -> st.commentsOn("m", "m1").stream()
                .anyMatch(c -> c.uid.equals(me) && c.content.equals("一起拿住") && c.replyUid.equals("u1002") && c.replyId.equals("c1")));
    }

    @Test
    public void deleteOwnPost() {
        AppHost.login("13800000002");
        State st = AppHost.server().state();
        HomeActivity home = openDiscuss();
        State.Moment m2 = st.moments.get("m2");
        AppHost.waitUntil(() -> row(home, m2.content) != null);

        CommonUtils.lastClickTime = 0;
        // Delete asks for confirmation first, and the positive button confirms it.
        row(home, m2.content).findViewById(R.id.tv_btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> m2.deleted);
        // After the server marks the moment deleted, its row must also leave the feed.
        AppHost.waitUntil(() -> row(home, m2.content) == null);
    }

    @Test
    public void deletingThePostsAboveTheRecommendedUsersKeepsTheirRow() {
        State st = AppHost.server().state();
        AppHost.login("13800004204");
        String me = (String) AppHost.server().user("13800004204").get("id");
        List<State.Moment> posts = new ArrayList<>();
        // Six own posts are added under the state lock, with times 6000 down to 5995, so
        // newest-first order matches insertion order.
        synchronized (st) {
            for (int i = 0; i < 6; i++) {
                State.Moment mo = new State.Moment();
                mo.id = "m" + st.nextId();
                mo.uid = me;
                mo.content = "自己第" + i + "条";
                mo.time = 6000 - i;
                st.moments.put(mo.id, mo);
                posts.add(mo);
            }
        }
        HomeActivity home = openDiscuss();
        home.findViewById(R.id.tv_follow).performClick();
        // Seven items means the six posts plus the recommended-users row.
        AppHost.waitUntil(() -> followRows(home) != null && followRows(home).getAdapter() != null
                && followRows(home).getAdapter().getItemCount() == 7);

        // the row sits after the fifth post; deleting the five above it leaves it after the last
        for (State.Moment mo : posts.subList(0, 5)) {
            CommonUtils.lastClickTime = 0;
            row(home, followRows(home), mo.content).findViewById(R.id.tv_btn_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Each deletion is awaited on the server before the next, so the rows are re-found
            // against the updated list.
            AppHost.waitUntil(() -> mo.deleted);
        }
        AppHost.layout(home);
        // Two items remain, the sixth post and the recommended-users row, and both must be laid
        // out as children.
        assertEquals(2, followRows(home).getAdapter().getItemCount());
        assertEquals(2, followRows(home).getChildCount());
    }

    @Test
    public void reportThenBlockTheAuthor() {
        AppHost.login("13800003403");
        String me = (String) AppHost.server().user("13800003403").get("id");
        State st = AppHost.server().state();
        HomeActivity home = openDiscuss();
        State.Moment m1 = st.moments.get("m1");
        AppHost.waitUntil(() -> row(home, m1.content) != null);

        Dialog report = menu(home, m1.content, "举报");
        report.findViewById(R.id.send_tv).performClick();
        // Sending before choosing a type is refused with a toast.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        AppHost.click(report.getWindow().getDecorView(), "垃圾广告");
        report.findViewById(R.id.send_tv).performClick();
        // The complaint must carry the reporter, moment m1, its author u1001 and the chosen type.
        AppHost.waitUntil(() -> st.complaints.stream().anyMatch(c -> me.equals(c.get("USER_ID")) && "m1".equals(c.get("C_MID"))
                && "u1001".equals(c.get("C_COMPLAINT_UID")) && "垃圾广告".equals(c.get("C_TYPE"))));

        Dialog block = menu(home, m1.content, "屏蔽");
        ((Switch) block.findViewById(R.id.switch_if_look_him)).setChecked(true);
        block.findViewById(R.id.sure_pingbi_tv).performClick();
        AppHost.waitUntil(() -> st.hidden(me, "u1001"));
        HomeActivity again = openDiscuss();
        State.Moment m4 = st.moments.get("m4");
        AppHost.waitUntil(() -> row(again, m4.content) != null);
        // On a fresh visit m4 still shows while the blocked author's m1 does not.
        assertNull(row(again, m1.content));
    }

    public static HomeActivity openDiscuss() {
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(3).performClick();
        return home;
    }

    /** The feed row that shows the post's text, scrolled into view. */
    public static View row(HomeActivity home, String content) {
        // Children are matched by exact class, so an instance of a ForumList subclass is passed
        // over.
        ViewGroup pager = home.findViewById(R.id.vp_forum_list);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getClass() == ForumList.class) {
                View row = row(home, pager.getChildAt(i).findViewById(R.id.recycler_view), content);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The rows of the follow feed. */
    public static RecyclerView followRows(HomeActivity home) {
        ViewGroup pager = home.findViewById(R.id.vp_forum_list);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof FollowForumList) {
                return pager.getChildAt(i).findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    /** The row of this feed list that shows the post's text, scrolled into view. */
    public static View row(HomeActivity home, RecyclerView list, String content) {
        // Each position is scrolled to and laid out so its row gets bound; the first child
        // containing the text is returned, or null if none or no adapter.
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            AppHost.layout(home);
            for (int j = 0; j < list.getChildCount(); j++) {
                if (AppHost.find(list.getChildAt(j), content + " ") != null) {
                    return list.getChildAt(j);
                }
            }
        }
        return null;
    }

    private static void send(Dialog dialog, String text) {
        // The guard is reset so the send click is not dropped as a repeat of the click that opened
        // the dialog.
        CommonUtils.lastClickTime = 0;
        ((EditText) dialog.findViewById(R.id.news_comment_et)).setText(text);
        dialog.findViewById(R.id.send_comment_tv).performClick();
    }

    /** Picks the item from the row's "more" menu and returns the dialog it opens. */
    private static Dialog menu(HomeActivity home, String content, String item) {
        // The previous latest dialog is recorded so the wait below ignores it.
        Dialog before = AppHost.latestDialog();
        CommonUtils.lastClickTime = 0;
        row(home, content).findViewById(R.id.iv_more).performClick();
        AppHost.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(BottomMenuDialog.class.getName()) != null);
        BottomMenuDialog menu = (BottomMenuDialog) home.getSupportFragmentManager().findFragmentByTag(BottomMenuDialog.class.getName());
        Dialog shown = menu.getDialog();
        clickText(shown.getWindow().getDecorView(), item);
        // Waits until a dialog that is neither the earlier one nor the menu sheet is the latest.
        AppHost.waitUntil(() -> AppHost.latestDialog() != before && AppHost.latestDialog() != shown);
        return AppHost.latestDialog();
    }

    private static View firstRow(HomeActivity home) {
        ViewGroup pager = home.findViewById(R.id.vp_forum_list);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getClass() == ForumList.class) {
                RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler_view);
                // Only the first ForumList is checked; it returns its first laid-out row, or null
                // while the list is empty.
                return list.getChildCount() > 0 ? list.getChildAt(0) : null;
            }
        }
        return null;
    }

    /**
     * Searches depth first and clicks the first TextView whose text equals the given one exactly;
     * returns false if none matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
