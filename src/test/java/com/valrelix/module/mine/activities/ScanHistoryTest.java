package com.valrelix.module.mine.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertEquals;

/** Job 51: reading history grouped by day from the server; delete one row, then clear all. */
@RunWith(RobolectricTestRunner.class)
public class ScanHistoryTest {

    @Test
    public void historyListsReadArticlesDeletesOneAndClearsAll() {
        AppHost.login("13800005101");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800005101");
        state.history.add(read(me, 510001, "a1", 86400000L * 2));
        state.history.add(read(me, 510002, "a2", 1000));
        HomeActivity home = AppHost.home();
        MyFragment my = openMy(home);
        layout(home);
        click(my.getView(), "浏览历史");
        ScanHistoryActivity history = AppHost.follow(home);
        View root = history.getWindow().getDecorView();
        String first = state.articles.get("a2").title;
        String second = state.articles.get("a1").title;
        waitFor(history, texts -> texts.contains(first) && texts.contains(second));

        root.findViewById(R.id.delete).performClick();
        AppHost.waitUntil(() -> state.history.stream().noneMatch(h -> h.id == 510002));
        assertEquals(1, state.history.stream().filter(h -> h.uid.equals(me.id)).count());

        root.findViewById(R.id.right_icon_01_container).performClick();
        AppHost.latestDialog().findViewById(R.id.add_url_sure_tv).performClick();
        AppHost.waitUntil(() -> state.history.stream().noneMatch(h -> h.uid.equals(me.id)));
    }

    private static State.History read(State.User me, int id, String aid, long ago) {
        State.History h = new State.History();
        h.id = id;
        h.uid = me.id;
        h.aid = aid;
        h.time -= ago;
        return h;
    }

    private static MyFragment openMy(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4).performClick();
        AppHost.waitUntil(() -> true);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return (MyFragment) f;
            }
        }
        throw new AssertionError("no My tab");
    }

    private static void waitFor(Activity activity, Predicate<List<String>> condition) {
        View root = activity.getWindow().getDecorView();
        try {
            AppHost.waitUntil(() -> {
                layout(activity);
                return condition.test(AppHost.texts(root));
            });
        } catch (AssertionError e) {
            throw new AssertionError("screen shows " + AppHost.texts(root) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private static void click(View root, String text) {
        com.prirenix.app000004.utils.CommonUtils.lastClickTime = 0;
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError(text + " not in " + AppHost.texts(root));
        }
        while (!v.isClickable() && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    private static View find(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
