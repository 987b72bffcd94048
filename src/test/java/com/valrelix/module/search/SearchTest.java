package com.valrelix.module.search;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.search.result.NewsView;
import com.valrelix.module.web.ProtocolWebActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.widget.dialog.NewsPageDialog;
import com.valrelix.widget.listview.PageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        String url = AppHost.follow(search).getIntent().getStringExtra("url");
        assertTrue(url, url.contains("code=300750"));

        // another keyword: the users and news matching it
        search(search, "新能源");
        AppHost.waitUntil(() -> content(search).contains("风云老张")
                && content(search).contains("新能源车销量再创新高，渗透率突破四成"));
        search.finish();

        // the history chips are kept for the next open
        SearchActivity again = openSearch(home);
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
        search.findViewById(R.id.user_container_more).performClick();
        AppHost.waitUntil(() -> content(search).contains("官方账号，发布财经资讯"));

        View name = findText(search.findViewById(R.id.search_content), "风云财经");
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
            NewsView news = newsTab(search.findViewById(R.id.vp_search_result_content));
            AppHost.waitFor(search, texts -> AppHost.texts(news).contains("光伏快讯4"));
            assertFalse(AppHost.texts(news).contains("光伏快讯5"));

            AppHost.click(news, "更多");
            Dialog dialog = AppHost.latestDialog();
            assertTrue(dialog instanceof NewsPageDialog && dialog.isShowing());
            RecyclerView list = dialog.findViewById(R.id.recycler_view);
            AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
            ((PageLayout) dialog.findViewById(R.id.page_container)).getSmartRefreshLayout().autoLoadMore();
            AppHost.waitUntil(() -> { AppHost.idleFor(100); return list.getAdapter().getItemCount() == 11; });
            list.scrollToPosition(10);
            View decor = dialog.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("光伏快讯10"));
        } finally {
            synchronized (st) {
                for (String id : added) st.articles.remove(id);
            }
        }
    }

    private static NewsView newsTab(View root) {
        if (root instanceof NewsView) {
            return (NewsView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                NewsView found = newsTab(((android.view.ViewGroup) root).getChildAt(i));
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
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the system's permission screen
        }
        return home;
    }

    private static SearchActivity openSearch(HomeActivity home) {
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
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> true);
    }

    private static java.util.List<String> content(Activity activity) {
        return AppHost.texts(activity.findViewById(R.id.search_content));
    }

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
