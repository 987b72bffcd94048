/*
 * Robolectric tests for the data tab's stock search. Typing in the search box queries the stub
 * server and fills a list. Tapping a row, or the industry center entry, starts ProtocolWebActivity
 * with a "url" extra. The tests read each started intent with getNextStartedActivity, which
 * removes it from the queue, so each check sees only the screen the last click started. A
 * logged-out user who types is sent to the code login screen instead.
 */
package com.valrelix.stocksearch;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.web.ProtocolWebActivity;
import com.valrelix.user.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data tab's stock search and rating pages. */
@RunWith(RobolectricTestRunner.class)
public class StockSearchTest {

    @Test
    public void searchByCodeOrNameListsServerStocksAndATapOpensItsRatingPage() {
        HomeActivity home = AppHost.home();
        AppHost.login("13800000020");
        View root = dataTab(home);
        ListView list = root.findViewById(R.id.stock_list);

        ((EditText) root.findViewById(R.id.et_search)).setText("比亚");
        // Typing starts the search, and the list only becomes visible with an adapter once results
        // arrive.
        AppHost.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        // In the server's data, "比亚" matches one stock and "300" matches two.
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) root.findViewById(R.id.et_search)).setText("300");
        // The list is already visible from the first query, so this waits on the count for the
        // second query's results.
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 2);
        // Builds row 0 straight from the adapter, so the list does not need to be laid out.
        View row = list.getAdapter().getView(0, null, list);
        List<String> texts = AppHost.texts(row);
        assertTrue(texts.toString(), texts.contains("宁德时代"));

        row.performClick();
        // Popping this intent leaves the queue empty for the industry center click.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(ProtocolWebActivity.class.getName(), page.getComponent().getClassName());
        // The rating page for code 300750 is opened through the total2 path, and the URL is
        // printed on failure.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("total2?code=300750"));

        root.findViewById(R.id.rl_valrelix_industry_center).performClick();
        page = shadowOf(home).getNextStartedActivity();
        // The industry URL carries the id of the logged-in user as held in RuntimeData.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("induPage?i=" + RuntimeData.getInstance().getUserId()));
    }

    @Test
    public void loggedOutSearchOpensTheLoginPage() {
        HomeActivity home = AppHost.home();
        RuntimeData.getInstance().logout(home);
        // Drains every intent queued while Home started, so the next one read comes from the
        // search.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens started while starting up
        }
        View root = dataTab(home);
        ((EditText) root.findViewById(R.id.et_search)).setText("600");
        // No waiting is needed here: the login screen is expected to be started as the text is
        // set.
        assertEquals(LoginByVerificationCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks the third tab (index 2) of the home tab bar and returns the root view of the
     * SearchFragment found among Home's fragments, failing the test if there is none.
     */
    private static View dataTab(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(2).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) return f.getView();
        }
        throw new AssertionError("no data fragment");
    }
}
