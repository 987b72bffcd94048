/*
 * Drives the app through Robolectric against the test server's shared state to check two uses of
 * the search list screen. The first test types "#" into the post editor, follows the result
 * request into the topic picker, taps a topic and feeds the picker's result back into the editor,
 * expecting the topic wrapped in hashes. The second adds ten users to the server state and opens
 * the talent list. It pages that list with the refresh layout's load-more until the server has
 * nothing left, then removes those users in a finally block so later tests see the seeded set.
 */
package com.valrelix.module.search.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.publish.PublishForumActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topic list as the picker of the post editor hands the chosen topic back. */
@RunWith(RobolectricTestRunner.class)
public class SearchListTest {

    @Test
    public void topicPickerListsServerTopicsAndReturnsTheChosenName() {
        HomeActivity home = AppHost.home();
        // getNextStartedActivity pops one queued intent per call, so the empty loop drains
        // everything home started during launch; without it the follow below would pick up a stale
        // intent instead of the editor.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the system's permission screen
        }
        AppHost.login("13800000047");
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        com.prirenix.app000004.utils.CommonUtils.lastClickTime = 0; // the app's static double-tap guard outlives a test

        home.findViewById(R.id.title_bar_icon).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menu_phone).performClick();
        PublishForumActivity publish = AppHost.follow(home);

        // typing "#" opens the topic picker
        EditText content = publish.findViewById(R.id.ret_content);
        content.setText("看好 ");
        // The cursor goes to the end so the "#" lands after the existing words, as if typed there.
        content.setSelection(content.length());
        content.getText().insert(content.length(), "#");
        // peek leaves the intent queued, so AppHost.follow can still take it; the request keeps
        // the intent used later to return the result.
        ShadowActivity.IntentForResult request = shadowOf(publish).peekNextStartedActivityForResult();
        assertEquals(2000, request.requestCode);
        SearchListActivity picker = AppHost.follow(publish);
        // The topics come from the server asynchronously, so the test polls until the result list
        // shows the topic rather than asserting straight after opening.
        AppHost.waitUntil(() -> AppHost.texts(picker.findViewById(R.id.rl_search_result)).contains("新能源"));

        View name = AppHost.find(picker.findViewById(R.id.rl_search_result), "新能源");
        // The topic's text view has no listener of its own; walking up the parents reaches the
        // view that handles the tap. The loop assumes such an ancestor exists.
        while (!name.hasOnClickListeners()) {
            name = (View) name.getParent();
        }
        name.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not hand results between activities by itself, so the picker's result
        // intent is passed to the editor together with the request's intent.
        shadowOf(publish).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Passing the text as the message shows the whole editor content if the hashed topic is
        // missing.
        assertTrue(content.getText().toString(), content.getText().toString().contains("#新能源# "));
    }

    @Test
    public void talentUsersPageByTheServerAndStopAfterTheLastPage() {
        State st = AppHost.server().state();
        List<String> added = new ArrayList<>();
        try {
            synchronized (st) {
                // Ten users with phone numbers 13900004600 to 13900004609 and nicknames ending 0
                // to 9; their ids are kept so the finally block removes exactly these.
                for (int i = 0; i < 10; i++) added.add(st.newUser("1390000460" + i, "达人" + i).id);
            }
            HomeActivity home = AppHost.home();
            ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(3).performClick();
            home.findViewById(R.id.tv_recommend).performClick();
            AppHost.waitUntil(() -> home.findViewById(R.id.ll_talent) != null);
            home.findViewById(R.id.ll_talent).performClick();
            SearchListActivity talents = AppHost.follow(home);
            RecyclerView list = talents.findViewById(R.id.recycler_view);
            // Waiting for exactly ten rows means the first page the server returns is ten long
            // here.
            AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

            SmartRefreshLayout refresh = talents.findViewById(R.id.smart_refresh_layout);
            // autoLoadMore returns true when it starts a load; the next wait expects loading to
            // bring the count to the size of the whole user map.
            assertTrue(refresh.autoLoadMore());
            AppHost.waitUntil(() -> list.getAdapter().getItemCount() == st.users.size() && refresh.getState() == RefreshState.None);
            // Scrolling alone does not bind the rows; the layout pass after it makes the last
            // row's views exist for the text check.
            list.scrollToPosition(st.users.size() - 1);
            AppHost.layout(talents);
            assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("达人9"));
            // past the server's last page nothing more is asked for
            assertTrue(refresh.autoLoadMore());
            AppHost.waitUntil(() -> refresh.getState() == RefreshState.None);
            // Once a load came back with no new rows, the layout stops offering more, so this
            // third call reports false.
            assertFalse(refresh.autoLoadMore());
        } finally {
            synchronized (st) {
                // Runs even when an assertion fails, under the same lock as the additions.
                for (String id : added) st.users.remove(id);
            }
        }
    }
}
