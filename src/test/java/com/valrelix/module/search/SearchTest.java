/*
 * Covers global search from the Home title bar against the stub server. It exercises keyword
 * results on the composite, news and discussion tabs, and the paged "more" lists for users and
 * news. It also covers following from results, a refresh that fails, retries after being offline,
 * and kept history. Tests that add articles, moments or users put them into the shared server
 * state while holding its lock and remove them again in a finally block. Helpers open Home and
 * search, submit a keyword, toggle connectivity, and find views by type or by exact text through
 * depth-first walks.
 */
package com.valrelix.module.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.search.result.CompositeView;
import com.valrelix.module.search.result.ForumView;
import com.valrelix.module.search.result.NewsView;
import com.valrelix.module.search.result.UserListLayout;
import com.valrelix.module.web.ProtocolWebActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.widget.dialog.NewsPageDialog;
import com.valrelix.widget.listview.PageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Global search from the Home title bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchShowsTheServerResultsOpensStocksAndKeepsHistory() {
        // Home comes up before login here, with the permission screen it starts already drained by
        // home().
        HomeActivity home = home();
        AppHost.login("13800000045");
        SearchActivity search = openSearch(home);

        // default page: hot articles of the server
        AppHost.waitUntil(() -> content(search).contains("我为什么长期看好储能"));

        // a stock keyword: the composite tab lists the stock; the row opens the rating page
        search(search, "宁德时代");
        AppHost.waitUntil(() -> content(search).contains("300750"));
        View stockName = findText(search.findViewById(R.id.search_content), "宁德时代");
        ((View) stockName.getParent()).performClick();
        // The stock row's click starts an activity whose url extra must carry the stock code.
        String url = AppHost.follow(search).getIntent().getStringExtra("url");
        assertTrue(url, url.contains("code=300750"));

        // another keyword: the users and news matching it
        search(search, "新能源");
        AppHost.waitUntil(() -> content(search).contains("风云老张")
                && content(search).contains("新能源车销量再创新高，渗透率突破四成"));
        search.finish();

        // the history chips are kept for the next open
        SearchActivity again = openSearch(home);
        // Both keywords searched above must appear in the new screen's content, in any order.
        assertTrue(content(again).containsAll(java.util.List.of("新能源", "宁德时代")));
    }

    @Test
    public void moreUsersListsTheMatchesAndFollowsOne() {
        HomeActivity home = home();
        AppHost.login("13800000046");
        String me = RuntimeData.getInstance().getUserId();
        SearchActivity search = openSearch(home);
        search(search, "风云");
        AppHost.waitUntil(() -> content(search).contains("风云财经"));
        // The user list reached through "more" shows a bio line, which the wait uses as the sign
        // that it has loaded.
        search.findViewById(R.id.user_container_more).performClick();
        AppHost.waitUntil(() -> content(search).contains("官方账号，发布财经资讯"));

        View name = findText(search.findViewById(R.id.search_content), "风云财经");
        // The follow button is looked up inside the name's parent, the row that belongs to this
        // user.
        View row = (View) name.getParent();
        row.findViewById(R.id.tv_search_user_list_item_user_follow_state).performClick();
        AppHost.waitUntil(() -> AppHost.server().state().follows(me, "u1003"));
    }

    @Test
    public void moreNewsOpensThePagedNewsList() {
        State st = AppHost.server().state();
        List<String> added = new ArrayList<>();
        try {
            synchronized (st) {
                // Eleven articles are added, each containing the keyword 光伏. i = 0 is the newest
                // at one minute old, and i = 10 is the oldest at eleven minutes (now minus 660000
                // ms).
                for (int i = 0; i < 11; i++) {
                    State.Article a = new State.Article();
                    a.id = "search-news-" + i;
                    a.uid = "u1003";
                    a.title = "光伏快讯" + i;
                    a.source = "风云快讯";
                    a.time = System.currentTimeMillis() - 60_000L * (i + 1);
                    st.articles.put(a.id, a);
                    added.add(a.id);
                }
            }
            SearchActivity search = openSearch(home());
            search(search, "光伏");
            AppHost.click(search.findViewById(R.id.search_result_tab_bar), "快讯");
            NewsView news = view(search.findViewById(R.id.vp_search_result_content), NewsView.class);
            // The news tab shows only the first items: 光伏快讯4 must be present and 光伏快讯5 absent.
            AppHost.waitFor(search, texts -> AppHost.texts(news).contains("光伏快讯4"));
            assertFalse(AppHost.texts(news).contains("光伏快讯5"));

            AppHost.click(news, "更多");
            Dialog dialog = AppHost.latestDialog();
            assertTrue(dialog instanceof NewsPageDialog && dialog.isShowing());
            RecyclerView list = dialog.findViewById(R.id.recycler_view);
            // The dialog's first page holds 10 of the 11 articles; loading more must bring the
            // count to exactly 11.
            AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
            ((PageLayout) dialog.findViewById(R.id.page_container)).getSmartRefreshLayout().autoLoadMore();
            // Each try idles 100 ms so the load-more request has time to complete.
            AppHost.waitUntil(() -> { AppHost.idleFor(100); return list.getAdapter().getItemCount() == 11; });
            list.scrollToPosition(10);
            View decor = dialog.getWindow().getDecorView();
            // The dialog's decor is measured and laid out at 1080 × 1920 so the row scrolled to at
            // position 10 is bound before its text is read.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("光伏快讯10"));
        } finally {
            // Removal runs under the lock in finally, so a failing assertion leaves none of the
            // eleven articles behind.
            synchronized (st) {
                for (String id : added) st.articles.remove(id);
            }
        }
    }

    @Test
    public void aFailedRefreshOfTheCompositeTabKeepsItsResults() throws Exception {
        SearchActivity search = openSearch(home());
        search(search, "宁德时代");
        AppHost.waitUntil(() -> content(search).contains("300750"));
        SmartRefreshLayout refresh = view(search.findViewById(R.id.vp_search_result_content), CompositeView.class)
                .getSmartRefreshLayout();
        String domain = RuntimeData.getInstance().getDomain();
        // Port 0 asks for a free port; the socket closes when the try ends, leaving a port with no
        // listener, so requests to the new domain fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            RuntimeData.getInstance().setDomain("http://localhost:" + closed.getLocalPort());
        }
        try {
            assertTrue(refresh.autoRefresh());
            // The wait ends when the refresh returns to None or the layout is hidden; the asserts
            // below then require that it is still shown and still holds the old results.
            AppHost.waitUntil(() -> { AppHost.idleFor(100); return refresh.getState() == RefreshState.None || !refresh.isShown(); });
        } finally {
            // The original domain is put back even if the wait throws.
            RuntimeData.getInstance().setDomain(domain);
        }
        assertTrue(refresh.isShown());
        assertTrue(content(search).contains("300750"));
    }

    @Test
    public void discussionResultsFollowAnAuthorNotFollowedYet() {
        State st = AppHost.server().state();
        State.Moment moment = new State.Moment();
        // One discussion by u1003, a minute old, containing the keyword 钠电池.
        moment.id = "search-moment";
        moment.uid = "u1003";
        moment.content = "钠电池量产进度怎么看";
        moment.time = System.currentTimeMillis() - 60_000L;
        synchronized (st) {
            st.moments.put(moment.id, moment);
        }
        try {
            HomeActivity home = home();
            AppHost.login("13800000047");
            String me = RuntimeData.getInstance().getUserId();
            SearchActivity search = openSearch(home);
            search(search, "钠电池");
            AppHost.click(search.findViewById(R.id.search_result_tab_bar), "讨论");
            ForumView forum = view(search.findViewById(R.id.vp_search_result_content), ForumView.class);
            AppHost.waitFor(search, texts -> AppHost.texts(forum).contains("钠电池量产进度怎么看"));
            View follow = forum.findViewById(R.id.tv_search_moment_item_user_follow_state);
            // The author's follow button must be visible in the discussion result before it is
            // clicked.
            assertTrue(follow.isShown());
            follow.performClick();
            AppHost.waitUntil(() -> st.follows(me, "u1003"));
        } finally {
            synchronized (st) {
                st.moments.remove(moment.id);
            }
        }
    }

    @Test
    public void retryingAnOfflineEmptyResultLoadsWhatTheServerHasNow() {
        State st = AppHost.server().state();
        // A user created for this test whose nickname is the keyword itself, so the composite tab
        // lists it.
        State.User analyst = new State.User();
        analyst.id = "u-search-analyst";
        analyst.nickname = "钠电池研究员";
        synchronized (st) {
            st.users.put(analyst.id, analyst);
        }
        SearchActivity search = openSearch(home());
        try {
            search(search, "钠电池研究员");
            AppHost.waitUntil(() -> content(search).contains("钠电池研究员"));

            // the press tab finds nothing while offline and offers a retry
            online(search, false);
            // Offline is switched on only after the composite load, so the news tab's request is
            // the one that sees no network.
            AppHost.click(search.findViewById(R.id.search_result_tab_bar), "快讯");
            NewsView news = view(search.findViewById(R.id.vp_search_result_content), NewsView.class);
            View newsRetry = news.findViewById(R.id.network_error_view);
            AppHost.waitUntil(() -> newsRetry.getVisibility() == View.VISIBLE);
            online(search, true);
            newsRetry.performClick();
            // Back online, the retry finds no matching news and must show the empty view.
            AppHost.waitUntil(() -> { AppHost.idleFor(100); return news.findViewById(com.valrelix.ui.R.id.empty_view).getVisibility() == View.VISIBLE; });

            // the user list finds nobody while offline; the retry lists the user
            AppHost.click(search.findViewById(R.id.search_result_tab_bar), "综合");
            // Removing the user before the list opens and adding it back before the retry means
            // 钠电池研究员 can appear in the list only through the retry's request.
            synchronized (st) {
                st.users.remove(analyst.id);
            }
            online(search, false);
            UserListLayout users = moreUsers(search);
            View usersRetry = users.findViewById(R.id.network_error_view);
            AppHost.waitUntil(() -> usersRetry.getVisibility() == View.VISIBLE);
            synchronized (st) {
                st.users.put(analyst.id, analyst);
            }
            online(search, true);
            usersRetry.performClick();
            AppHost.waitFor(search, texts -> AppHost.texts(users).contains("钠电池研究员"));
        } finally {
            // Connectivity and the seeded user are restored even when an assertion fails.
            online(search, true);
            synchronized (st) {
                st.users.remove(analyst.id);
            }
        }
    }

    @Test
    public void theUserListPagesAndStartsOverForTheNextKeyword() {
        State st = AppHost.server().state();
        List<String> added = new ArrayList<>();
        try {
            HomeActivity home = home();
            AppHost.login("13800000048");
            String me = RuntimeData.getInstance().getUserId();
            synchronized (st) {
                // Twelve users match the keyword, and the first three, 光储用户0 to 2, are followed by
                // me.
                for (int i = 0; i < 12; i++) {
                    State.User u = new State.User();
                    u.id = "u-search-pv-" + i;
                    u.nickname = "光储用户" + i;
                    st.users.put(u.id, u);
                    added.add(u.id);
                }
                for (String id : added.subList(0, 3)) st.follow(me, id);
            }
            SearchActivity search = openSearch(home);
            search(search, "光储用户");
            AppHost.waitUntil(() -> content(search).contains("光储用户0"));
            UserListLayout users = moreUsers(search);
            RecyclerView list = users.findViewById(R.id.recycler_view);
            // The first page holds 10 users; loading more must bring the count to all 12.
            AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
            users.getSmartRefreshLayout().autoLoadMore();
            AppHost.waitUntil(() -> { AppHost.idleFor(100); return list.getAdapter().getItemCount() == 12; });

            // rows scrolled into view take the followed users' rows and offer the follow button
            AppHost.layout(search);
            // Scrolls 200 px at a time until the end. Each visible row must be either one of the
            // three followed users or show its follow button.
            while (list.canScrollVertically(1)) {
                list.scrollBy(0, 200);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    String name = ((android.widget.TextView) row.findViewById(R.id.tv_search_user_list_item_user_name)).getText().toString();
                    assertTrue(name, List.of("光储用户0", "光储用户1", "光储用户2").contains(name)
                            || row.findViewById(R.id.tv_search_user_list_item_user_follow_state).isShown());
                }
            }

            // A back key press on the search screen comes before the next keyword is submitted.
            search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            search(search, "风云");
            AppHost.waitUntil(() -> content(search).contains("风云财经"));
            // The wait still reads the users layout found earlier, so it passes only when that
            // same layout is refilled for 风云; the assert then checks that no row of the old
            // keyword remains.
            moreUsers(search);
            AppHost.waitFor(search, texts -> AppHost.texts(users).contains("风云财经"));
            assertFalse(AppHost.texts(users).toString(), AppHost.texts(users).contains("光储用户0"));
        } finally {
            synchronized (st) {
                for (String id : added) st.users.remove(id);
            }
        }
    }

    /**
     * Waits until a UserListLayout sits under search_content, then walks the tree again to return
     * it.
     */
    private static UserListLayout moreUsers(SearchActivity search) {
        search.findViewById(R.id.user_container_more).performClick();
        AppHost.waitUntil(() -> view(search.findViewById(R.id.search_content), UserListLayout.class) != null);
        return view(search.findViewById(R.id.search_content), UserListLayout.class);
    }

    /**
     * Sets the same active network on both the activity's and the application's
     * ConnectivityManager, so a check through either context sees it. null means no active
     * network; otherwise it is a connected Wi-Fi network.
     */
    private static void online(Activity screen, boolean online) {
        for (Context context : new Context[] {screen, screen.getApplicationContext()}) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        }
    }

    /**
     * Depth-first search that checks the root first, then the children in index order; it returns
     * the first view of the given type, or null.
     */
    private static <T extends View> T view(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = view(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Home, with the permission request it starts taken off the queue of started activities. */
    private static HomeActivity home() {
        HomeActivity home = AppHost.home();
        // Each call takes one started intent off the shadow's queue, and the loop stops once the
        // queue is empty.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the system's permission screen
        }
        return home;
    }

    private static SearchActivity openSearch(HomeActivity home) {
        // A click on Home's search box opens SearchActivity, which is read back from Home.
        home.findViewById(R.id.et_search).performClick();
        SearchActivity search = AppHost.follow(home);
        AppHost.waitUntil(() -> true);
        return search;
    }

    private static void search(SearchActivity search, String keyword) {
        EditText box = search.findViewById(R.id.et_search);
        box.setText(keyword);
        try {
            Thread.sleep(600); // the box ignores a second search within its double-tap window (wall clock)
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The keyword is submitted through the editor's search action, as the keyboard's search
        // key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> true);
    }

    private static java.util.List<String> content(Activity activity) {
        // All texts under search_content, the result area that these tests read.
        return AppHost.texts(activity.findViewById(R.id.search_content));
    }

    /**
     * Matches only a shown TextView whose whole text equals the string, so hidden views with the
     * same text are skipped. The search is depth-first and returns null when nothing matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())
                && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
