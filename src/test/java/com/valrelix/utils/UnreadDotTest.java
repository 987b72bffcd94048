package com.valrelix.utils;

import android.view.ViewGroup;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.widget.custom.TipRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

import stubserver.State;

/** The unread poller lights the My tab's red dot for a user with unread notices, and clears it once they are read. */
@RunWith(RobolectricTestRunner.class)
public class UnreadDotTest {

    @Test
    public void unreadNoticesLightTheMyTabDotUntilRead() {
        // a poller left running by an earlier test in this JVM would skip starting again
        UnreadCountPoller.getInstance(RuntimeEnvironment.getApplication()).stopPolling();
        AppHost.login("13900000072");
        HomeActivity home = AppHost.home();
        ViewGroup myTab = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4);
        TipRadioButton icon = myTab.findViewById(R.id.tab_bar_icon);
        AppHost.idleFor(30000); // the poll after login ran before Home listened; the next one comes 30 s later
        AppHost.waitUntil(() -> ReflectionHelpers.<Boolean>getField(icon, "tipOn"));

        // the notices are read (on another device): the next poll clears the dot
        State state = AppHost.server().state();
        synchronized (state) {
            Set<String> read = state.readNotices.computeIfAbsent(state.userByPhone("13900000072").id, k -> new HashSet<>());
            for (int i = 0; i < state.seedList("notifications").size(); i++) read.add(String.valueOf(i));
        }
        AppHost.idleFor(30000);
        AppHost.waitUntil(() -> !ReflectionHelpers.<Boolean>getField(icon, "tipOn"));
    }
}
