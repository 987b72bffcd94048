/*
 * Logs in a phone, renames its stub user directly on the server and opens Home's My tab, waiting
 * until that name shows. It then checks the follow and fan labels, the grid's eight entries and
 * that "消息中心" starts MyMessageActivity. Six taps on a fresh title view open developer mode, and
 * going offline shows the tab's tip bar.
 */
package com.valrelix.module.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.framework.manager.NetworkStateManager;
import com.valrelix.module.develop.DevelopModeActivity;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mymessage.MyMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab shows the user, the grid opens its entries, six title taps open developer mode. */
@RunWith(RobolectricTestRunner.class)
public class MyOverviewTest {

    @Test
    public void loggedInHeaderShowsServerCountsAndGridOpensEntries() {
        AppHost.login("13800004701");
        // The name is set on the server's user after login, so seeing "Overview47" proves the
        // header loads it from the server.
        State.User me = AppHost.server().state().users.values().stream()
                .filter(u -> "13800004701".equals(u.phone)).findFirst().get();
        me.nickname = "Overview47";
        HomeActivity home = AppHost.home();
        MyFragment my = AppHost.openMy(home);
        AppHost.waitFor(home, texts -> texts.contains("Overview47"));

        List<String> texts = AppHost.texts(my.getView());
        assertTrue(texts.toString(), texts.contains("关注") && texts.contains("粉丝"));
        RecyclerView grid = my.getView().findViewById(R.id.fragment_my_bottom_layout);
        assertEquals(8, grid.getAdapter().getItemCount());
        // Home is laid out so the grid's rows exist before one is clicked by its label.
        AppHost.layout(home);
        AppHost.click(grid, "消息中心");
        assertEquals(MyMessageActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // createView builds a new view tree; the six taps counted on its title start
        // DevelopModeActivity.
        View title = my.createView(home).findViewById(R.id.title_bar_center_title);
        for (int i = 0; i < 6; i++) {
            title.performClick();
        }
        assertEquals(DevelopModeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // offline, the tab says so in its tip bar
        NetworkStateManager.Companion.getInstance().setConnected(false);
        AppHost.waitUntil(() -> true);
        TextView tip = my.getView().findViewById(R.id.tv_network_tip);
        // The tip must be both shown and non-empty once the network manager reports no connection.
        assertTrue(tip.isShown() && tip.getText().length() > 0);
    }
}
