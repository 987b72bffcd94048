package com.valrelix.module.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.prirenix.app000004.R;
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
import static org.robolectric.Shadows.shadowOf;

/** Job 18: edit the home channel order. */
@RunWith(RobolectricTestRunner.class)
public class ChannelEditTest {

    @Test
    public void addedAndRemovedChannelsAreSavedOnTheServerAndShownInTheHomeTabBar() {
        HomeActivity home = AppHost.home();
        RuntimeData.getInstance().logout(home);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens started so far (a permission request) are not the login's
        }
        AppHost.login("13800000018");
        View homeRoot = homeFragment(home).getView();
        AppHost.waitUntil(() -> AppHost.texts(homeRoot.findViewById(R.id.channel_tab_layout)).equals(List.of("推荐", "快讯", "宏观", "公司")));
        homeRoot.findViewById(R.id.channel_tab_manager).performClick();
        ChannelEditActivity edit = AppHost.follow(home);
        ViewGroup recommend = edit.findViewById(R.id.ll_recommend_channel_container);
        AppHost.waitUntil(() -> recommend.getChildCount() > 0);

        edit.findViewById(R.id.edit_channel).performClick();
        GridView recommendGrid = (GridView) ((ViewGroup) recommend.getChildAt(0)).getChildAt(0);
        item(recommendGrid, "+ 基金").performClick();
        GridView mine = edit.findViewById(R.id.my_channel_grid_view);
        item(mine, "宏观").performClick();
        edit.findViewById(R.id.edit_channel).performClick();

        AppHost.waitUntil(() -> AppHost.texts(homeRoot.findViewById(R.id.channel_tab_layout)).equals(List.of("推荐", "快讯", "公司", "基金")));
        Map<String, Object> user = AppHost.server().user("13800000018");
        assertEquals(List.of("all", "kuaixun", "gs", "jj"), user.get("homeChannels"));
    }

    private static View item(GridView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (AppHost.texts(v).contains(text)) return v;
        }
        throw new AssertionError("no " + text);
    }

    private static HomeContentFragment homeFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeContentFragment) return (HomeContentFragment) f;
        }
        throw new AssertionError("no home fragment");
    }
}
