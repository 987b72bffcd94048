/*
 * Logs in, opens the talent list from the recommend section of the fourth home tab, and taps the
 * follow button on the row showing one seeded nickname. Success is read from the test server's
 * state, which must record that the logged-in user follows the id "u1001" the test expects for
 * that nickname.
 */
package com.valrelix.module.search.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Talent users open from the recommend tab; following one lands on the server. */
@RunWith(RobolectricTestRunner.class)
public class TalentUserTest {

    @Test
    public void followATalentUser() {
        AppHost.login("13800004001");
        // The own id comes from the server's user record, since the follow check below is keyed by
        // it.
        String me = (String) AppHost.server().user("13800004001").get("id");
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(3).performClick();
        home.findViewById(R.id.tv_recommend).performClick();
        AppHost.waitUntil(() -> home.findViewById(R.id.ll_talent) != null);
        home.findViewById(R.id.ll_talent).performClick();
        SearchListActivity talents = AppHost.follow(home);
        AppHost.waitUntil(() -> AppHost.texts(talents.getWindow().getDecorView()).contains("风云老张"));

        RecyclerView list = talents.findViewById(R.id.recycler_view);
        // Only rows currently laid out are children of the list, so the nickname must be among the
        // rows shown; every matching row gets a follow tap.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppHost.texts(row).contains("风云老张")) {
                row.findViewById(R.id.tv_btn_follow).performClick();
            }
        }
        // The follow request is asynchronous, so the state is polled instead of checked once.
        AppHost.waitUntil(() -> AppHost.server().state().follows(me, "u1001"));
    }
}
