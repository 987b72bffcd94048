/*
 * Seeds three reads for the logged-in user, two from moments ago and one from two days back, opens
 * browsing history from the My tab, and checks the day grouping and the pinned header. It then
 * deletes the first row and clears the rest through a confirm dialog, checking the server's
 * history list after each step.
 */
package com.valrelix.module.mine.activities;

import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertEquals;

/** Reading history grouped by day from the server; delete one row, then clear all. */
@RunWith(RobolectricTestRunner.class)
public class ScanHistoryTest {

    @Test
    public void historyListsReadArticlesDeletesOneAndClearsAll() {
        AppHost.login("13800005101");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800005101");
        // 86400000 ms is one day, so this read is two days old and falls under its own header.
        state.history.add(read(me, 510001, "a1", 86400000L * 2));
        state.history.add(read(me, 510003, "a3", 2000));
        state.history.add(read(me, 510002, "a2", 1000));
        HomeActivity home = AppHost.home();
        MyFragment my = AppHost.openMy(home);
        AppHost.layout(home);
        AppHost.click(my.getView(), "浏览历史");
        ScanHistoryActivity history = AppHost.follow(home);
        View root = history.getWindow().getDecorView();
        // The newest read, a2 at 1000 ms ago, is expected first.
        String first = state.articles.get("a2").title;
        String second = state.articles.get("a1").title;
        AppHost.waitFor(history, texts -> texts.contains(first) && texts.contains(second));
        // today's two reads share one day header, the older read has its own
        assertEquals(2, AppHost.texts(root.findViewById(R.id.rv_sticky_example)).stream().filter(t -> t.startsWith("周")).count());
        // the floating day header lies over the list's top, on the first row's own header
        View list = root.findViewById(R.id.rv_sticky_example);
        assertEquals(list.getTop(), ((ViewGroup) list.getParent()).getChildAt(1).getTop());

        // The first delete button belongs to the newest row, so id 510002 is removed, leaving two
        // of my three rows.
        root.findViewById(R.id.delete).performClick();
        AppHost.waitUntil(() -> state.history.stream().noneMatch(h -> h.id == 510002));
        assertEquals(2, state.history.stream().filter(h -> h.uid.equals(me.id)).count());

        root.findViewById(R.id.right_icon_01_container).performClick();
        AppHost.latestDialog().findViewById(R.id.add_url_sure_tv).performClick();
        AppHost.waitUntil(() -> state.history.stream().noneMatch(h -> h.uid.equals(me.id)));
        // With no rows left, no weekday header remains.
        AppHost.waitFor(history, texts -> texts.stream().noneMatch(t -> t.startsWith("周")));
    }

    /**
     * Builds one history row for me, with its time moved back by ago milliseconds from the value a
     * new History holds.
     */
    private static State.History read(State.User me, int id, String aid, long ago) {
        State.History h = new State.History();
        h.id = id;
        h.uid = me.id;
        h.aid = aid;
        h.time -= ago;
        return h;
    }
}
