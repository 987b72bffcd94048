/*
 * Checks that editing the home channel list in the channel editor reaches both the stub server and
 * the Home tab bar. openEdit logs out, logs a given phone in, waits for the default tabs and opens
 * the editor from the manager icon. The first test adds one recommended channel and removes
 * another. The second reorders channels by feeding raw touch events to the grid through drag and
 * touch. Assertions compare the visible tab texts with the server's homeChannels ids, and for a
 * drag also the order saved locally under user_home_channel.
 */
package com.valrelix.module.channel;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.home.content.HomeContentFragment;
import com.valrelix.user.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit the home channel order. */
@RunWith(RobolectricTestRunner.class)
public class ChannelEditTest {

    @Test
    public void addedAndRemovedChannelsAreSavedOnTheServerAndShownInTheHomeTabBar() {
        HomeActivity home = AppHost.home();
        // The home fragment's view is captured once and polled by the later waits, since it stays
        // in place while the editor is open.
        View homeRoot = homeFragment(home).getView();
        ChannelEditActivity edit = openEdit(home, "13800000018");
        ViewGroup recommend = edit.findViewById(R.id.ll_recommend_channel_container);
        // Recommended channels load asynchronously; the test waits until the container holds at
        // least one group.
        AppHost.waitUntil(() -> recommend.getChildCount() > 0);

        // The first edit_channel click enters edit mode and the matching click further down
        // finishes it, after which the changes are expected on the server and in the tab bar.
        edit.findViewById(R.id.edit_channel).performClick();
        // The grid is the first child of the first group in the recommend container.
        GridView recommendGrid = (GridView) ((ViewGroup) recommend.getChildAt(0)).getChildAt(0);
        // item builds a fresh adapter view for the matching position, so the click relies on the
        // listener set when that view is made, not on a cell on screen.
        item(recommendGrid, "+ 基金").performClick();
        GridView mine = edit.findViewById(R.id.my_channel_grid_view);
        // A layout pass is forced so the grid's children include the added channel before they are
        // counted.
        AppHost.layout(edit);
        assertEquals(5, mine.getChildCount()); // the fifth channel's cell is laid out in the grid too
        item(mine, "宏观").performClick();
        edit.findViewById(R.id.edit_channel).performClick();

        // From the default 推荐, 快讯, 宏观, 公司, adding 基金 and removing 宏观 leaves 推荐, 快讯, 公司, 基金; the
        // server ids below follow the same order.
        AppHost.waitUntil(() -> AppHost.texts(homeRoot.findViewById(R.id.channel_tab_layout)).equals(List.of("推荐", "快讯", "公司", "基金")));
        Map<String, Object> user = AppHost.server().user("13800000018");
        assertEquals(List.of("all", "kuaixun", "gs", "jj"), user.get("homeChannels"));
    }

    @Test
    public void aDraggedChannelKeepsItsNewPlaceOnTheServerAndInTheApp() {
        HomeActivity home = AppHost.home();
        View homeRoot = homeFragment(home).getView();
        ChannelEditActivity edit = openEdit(home, "13800000118");
        // Dragging 公司 onto 宏观's place swaps the last two default channels.
        drag(edit, "公司", "宏观");

        AppHost.waitUntil(() -> AppHost.texts(homeRoot.findViewById(R.id.channel_tab_layout)).equals(List.of("推荐", "快讯", "公司", "宏观")));
        assertEquals(List.of("all", "kuaixun", "gs", "hg"), AppHost.server().user("13800000118").get("homeChannels"));
        String stored = SettingsManager.getInstance(edit).getString("user_home_channel", "");
        // Only the order is checked: the quoted id "gs" must come before "hg" in the stored
        // string, which is shown as the failure message.
        assertTrue(stored, stored.indexOf("\"gs\"") < stored.indexOf("\"hg\""));

        // a second drag in the same visit is saved and shown too
        drag(edit, "宏观", "公司");
        // Dragging 宏观 back onto 公司 restores the starting order, which must also reach the server.
        AppHost.waitUntil(() -> AppHost.texts(homeRoot.findViewById(R.id.channel_tab_layout)).equals(List.of("推荐", "快讯", "宏观", "公司")));
        assertEquals(List.of("all", "kuaixun", "hg", "gs"), AppHost.server().user("13800000118").get("homeChannels"));
    }

    /** In edit mode, drags the channel onto another's place and taps finish. */
    private static void drag(ChannelEditActivity edit, String channel, String onto) {
        edit.findViewById(R.id.edit_channel).performClick();
        // Edit mode is entered and laid out first so every cell has a position to aim at.
        AppHost.layout(edit);
        GridView mine = edit.findViewById(R.id.my_channel_grid_view);
        touch(mine, MotionEvent.ACTION_DOWN, channel, 0);
        // The idle lets the press's long-press delay pass before any move is sent.
        AppHost.idleFor(300); // a press turns into a drag
        touch(mine, MotionEvent.ACTION_MOVE, channel, 20); // the finger starts to move: the grid takes the gesture
        touch(mine, MotionEvent.ACTION_MOVE, onto, 0);
        // Pre-draw listeners on the grid get to run before the finger lifts.
        mine.getViewTreeObserver().dispatchOnPreDraw();
        touch(mine, MotionEvent.ACTION_UP, onto, 0);
        // Finishing edit mode is what makes the new order reach the server and the tab bar.
        edit.findViewById(R.id.edit_channel).performClick();
    }

    /** Logs the user in on Home and opens the channel editor from the tab bar's manager icon. */
    private static ChannelEditActivity openEdit(HomeActivity home, String phone) {
        // Logging out first makes the following login load this phone's channels from scratch.
        RuntimeData.getInstance().logout(home);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens started so far (a permission request) are not the login's
        }
        AppHost.login(phone);
        View homeRoot = homeFragment(home).getView();
        // Waiting for the default four tabs gives each test a known starting order.
        AppHost.waitUntil(() -> AppHost.texts(homeRoot.findViewById(R.id.channel_tab_layout)).equals(List.of("推荐", "快讯", "宏观", "公司")));
        homeRoot.findViewById(R.id.channel_tab_manager).performClick();
        return AppHost.follow(home);
    }

    /** A finger event on the grid at the centre of the cell showing the text. */
    private static void touch(GridView grid, int action, String text, int dy) {
        // The climb stops at the grid's direct child, so the coordinates are those of the whole
        // cell in grid space.
        View cell = AppHost.find(grid, text);
        while (cell.getParent() != grid) cell = (View) cell.getParent();
        long t = SystemClock.uptimeMillis();
        // Down and event time are both now; the point is the cell's centre moved down by dy
        // pixels.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f + dy, 0));
    }

    /**
     * Returns a new adapter view for the first position whose texts contain the text, and fails
     * with an AssertionError naming the text when none does.
     */
    private static View item(GridView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (AppHost.texts(v).contains(text)) return v;
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Returns the first HomeContentFragment attached to Home, and fails with an AssertionError if
     * there is none.
     */
    private static HomeContentFragment homeFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeContentFragment) return (HomeContentFragment) f;
        }
        throw new AssertionError("no home fragment");
    }
}
