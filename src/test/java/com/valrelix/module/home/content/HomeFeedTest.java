/*
 * Tests the home tab's channel feeds against the stub server, signed out unless a test logs in.
 * They cover the channel tabs and the carousel at position 0 and opening articles, then
 * pull-to-refresh and loading the next page. They also cover the carousel's dots shrinking when a
 * headline is deleted, and the plus menu's entries, including the dialog a restricted user gets.
 * Tests that change server state undo it in finally blocks so later tests see the seed data. The
 * helpers find the channel page's list once its first load arrives, lay lists out at 480 by 1600
 * so rows exist, and send fake finger drags to the refresh layout.
 */
package com.valrelix.module.home.content;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.article.edit.ArticleEditActivity;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.home.homecontent.common.HomeContentCommonView;
import com.valrelix.module.home.homecontent.item.HomeAdsViewHolder;
import com.valrelix.module.mine.activities.leavewords.LeaveWordsActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.widget.indicator.IndicatorView;
import com.valrelix.widget.viewpager.AutoScrollViewPager;
import com.valrelix.widget.viewpager.BaseViewPager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home channel feeds. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void channelsFeedAndCarouselComeFromTheServerAndATapOpensTheArticle() {
        HomeActivity home = loggedOutHome();
        View root = homeFragment(home).getView();
        // The channel tab titles must arrive from the server in exactly this order.
        AppHost.waitUntil(() -> AppHost.texts(root.findViewById(R.id.channel_tab_layout)).equals(List.of("推荐", "快讯", "宏观", "公司")));

        RecyclerView list = page(root, 0);
        // Position 0 of the first channel is the carousel row.
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof HomeAdsViewHolder);
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.contains("芯片板块午后拉升，多股涨停"));
        assertTrue(texts.toString(), texts.contains("央行宣布下调存款准备金率0.5个百分点"));

        // the carousel's page of a headline shows and opens it
        assertTrue(AppHost.find(list.findViewHolderForAdapterPosition(0).itemView, "央行宣布下调存款准备金率0.5个百分点").getHeight() > 0);
        AppHost.click(list.findViewHolderForAdapterPosition(0).itemView, "央行宣布下调存款准备金率0.5个百分点");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProtocolBrowserActivity.class.getName(), next.getComponent().getClassName());
        // Tapping a headline in the carousel starts the browser with a URL containing its article
        // id.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("a1"));

        // Position 1 is the first ordinary article; tapping it opens that article's URL.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProtocolBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("a3"));
    }

    @Test
    public void pullToRefreshShowsNewArticlesAndScrollingDownLoadsTheNextPage() {
        List<String> added = new ArrayList<>();
        try {
            // Adds 11 old articles one hour apart: i=0 is one hour old and i=10 eleven hours old,
            // so "宏观旧闻10" is the oldest.
            for (int i = 0; i < 11; i++) added.add(addArticle("宏观旧闻" + i, System.currentTimeMillis() - 3600_000L * (i + 1)));
            HomeActivity home = loggedOutHome();
            View root = homeFragment(home).getView();
            AppHost.waitUntil(() -> AppHost.texts(root.findViewById(R.id.channel_tab_layout)).contains("宏观"));
            TabLayout tabs = root.findViewById(R.id.channel_tab_layout);
            tabs.getTabAt(2).view.performClick();
            RecyclerView list = page(root, 2);
            // The first load of the third channel holds exactly 10 items, so at least one added
            // article is left for the next page.
            assertEquals(10, list.getAdapter().getItemCount());

            added.add(addArticle("宏观新闻", System.currentTimeMillis()));
            // A downward drag from y 100 to 700 starts a refresh, which must bring in the newly
            // added article.
            pull((View) list.getParent(), 100, 700);
            // idleFor runs inside the poll so the main looper processes the refresh between
            // checks.
            AppHost.waitUntil(() -> { AppHost.idleFor(100); return AppHost.texts(layout(list)).contains("宏观新闻"); });

            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(list);
            // An upward drag at the end of the list asks for the next page, which must grow the
            // list beyond 10 items.
            pull((View) list.getParent(), 700, 100);
            AppHost.waitUntil(() -> { AppHost.idleFor(100); return list.getAdapter().getItemCount() > 10; });
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(AppHost.texts(layout(list)).contains("宏观旧闻10"));
        } finally {
            synchronized (AppHost.server().state()) {
                // The added ids are removed even when the test fails.
                for (String id : added) AppHost.server().state().articles.remove(id);
            }
        }
    }

    @Test
    public void aCarouselThatShrinksWhileOnItsLastPageRefreshesItsDots() {
        State st = AppHost.server().state();
        try {
            HomeActivity home = loggedOutHome();
            RecyclerView list = page(homeFragment(home).getView(), 0);
            View banner = list.findViewHolderForAdapterPosition(0).itemView;
            AutoScrollViewPager pager = first(banner, AutoScrollViewPager.class);
            ViewGroup dots = (ViewGroup) first(banner, IndicatorView.class).getChildAt(0);
            // The carousel starts with three headlines, hence three dots.
            AppHost.waitUntil(() -> dots.getChildCount() == 3);
            pager.stopAutoScroll();
            // Moves to the last of the three pages without animation: from 300, 300 % 3 is 0,
            // giving 302; from 301 it also gives 302.
            pager.setCurrentItem(pager.getCurrentItem() + 2 - pager.getCurrentItem() % 3, false);

            synchronized (st) {
                // Deleting a5 leaves two carousel headlines for the refresh below; the finally
                // block clears the flag again.
                st.articles.get("a5").deleted = true;
            }
            pull((View) list.getParent(), 100, 700);
            // While on its last page, the carousel must rebuild its dots to 2 after the refresh.
            AppHost.waitUntil(() -> { AppHost.idleFor(100); layout(list); return dots.getChildCount() == 2; });
        } finally {
            synchronized (st) {
                st.articles.get("a5").deleted = false;
            }
        }
    }

    @Test
    public void plusMenuEntriesAndTheBanDialogForABannedUser() {
        HomeActivity home = loggedOutHome();
        AppHost.login("13800000016");
        menuEntry(home, R.id.menu_scan);
        // The scan entry only shows a toast; the write entry starts the article editor.
        assertEquals("扫一扫", ShadowToast.getTextOfLatestToast());
        menuEntry(home, R.id.menu_write);
        assertEquals(ArticleEditActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        synchronized (AppHost.server().state()) {
            // A new user whose status is "1", logged in after the current user is signed out.
            AppHost.server().state().newUser("13800000116", "禁言用户").status = "1";
        }
        RuntimeData.getInstance().logout(home);
        // Screens started by logout are discarded so the check below only sees those started by
        // the menu tap.
        drainStarted(home);
        AppHost.login("13800000116");
        menuEntry(home, R.id.menu_phone);
        Dialog dialog = AppHost.latestDialog();
        assertTrue(dialog.isShowing());
        // For this user the phone entry opens a dialog and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        dialog.findViewById(R.id.dialog_right_tv).performClick();
        assertFalse(dialog.isShowing());
        // The dialog's right button closes it and starts the leave-words screen.
        assertEquals(LeaveWordsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home as a logged-out user sees it (channels and feed are per user). */
    private static HomeActivity loggedOutHome() {
        HomeActivity home = AppHost.home();
        RuntimeData.getInstance().logout(home);
        drainStarted(home);
        return home;
    }

    private static void drainStarted(HomeActivity home) {
        // getNextStartedActivity removes each recorded start as it returns it, so the empty loop
        // empties the queue.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens started so far (a permission request) are not the test's
        }
    }

    /** Opens the title bar's + menu and taps one entry. */
    private static void menuEntry(HomeActivity home, int id) {
        // The menu must be showing after the title icon is tapped and closed after an entry is
        // tapped.
        home.findViewById(R.id.title_bar_icon).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(id).performClick();
        assertFalse(menu.isShowing());
    }

    /**
     * Stores an article by u1003 in channel "hg" under id "home-" plus the title, so a repeated
     * title overwrites it; the id is returned for cleanup.
     */
    private static String addArticle(String title, long time) {
        State state = AppHost.server().state();
        synchronized (state) {
            State.Article a = new State.Article();
            a.id = "home-" + title;
            a.uid = "u1003";
            a.title = title;
            a.channel = "hg";
            a.time = time;
            state.articles.put(a.id, a);
            return a.id;
        }
    }

    private static HomeContentFragment homeFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeContentFragment) return (HomeContentFragment) f;
        }
        // Fails the test when the home fragment is not present.
        throw new AssertionError("no home fragment");
    }

    /** The list of channel page {@code index} once its first load arrived, laid out. */
    private static RecyclerView page(View root, int index) {
        BaseViewPager pager = root.findViewById(R.id.home_content_tab_view_pager);
        // Waits until the pager is on that index and its page's adapter holds more than one item,
        // meaning the first load has arrived.
        AppHost.waitUntil(() -> {
            HomeContentCommonView page = (HomeContentCommonView) ((ChannelPagerAdapter) pager.getAdapter()).getContentView(index);
            return pager.getCurrentItem() == index && page != null && page.getAdapter() != null && page.getAdapter().getItemCount() > 1;
        });
        HomeContentCommonView page = (HomeContentCommonView) ((ChannelPagerAdapter) pager.getAdapter()).getContentView(index);
        return layout(page.findViewById(R.id.recycler_view));
    }

    private static <T extends View> T first(View root, Class<T> type) {
        // Depth-first and pre-order: the root itself is checked first, then each child in order;
        // null if none match.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static RecyclerView layout(RecyclerView v) {
        // Lays out at a fixed 480 by 1600 so the RecyclerView creates rows and view holders for
        // the checks.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
        return v;
    }

    /** A finger drag on the refresh layout from y {@code from} to {@code to}. */
    private static void pull(View refreshLayout, int from, int to) {
        long t = SystemClock.uptimeMillis();
        // One down event, ten moves 20 ms apart, and an up at 300 ms; from 100 to 700 the moves
        // land at y 160, 220 and so on up to 700, all at x 100.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, to, 0));
    }
}
