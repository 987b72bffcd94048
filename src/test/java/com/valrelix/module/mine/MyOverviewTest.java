package com.valrelix.module.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.develop.DevelopModeActivity;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mymessage.MyMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Predicate;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 47: the My tab shows the user, the grid opens its entries, six title taps open developer mode. */
@RunWith(RobolectricTestRunner.class)
public class MyOverviewTest {

    @Test
    public void loggedInHeaderShowsServerCountsAndGridOpensEntries() {
        AppHost.login("13800004701");
        State.User me = AppHost.server().state().users.values().stream()
                .filter(u -> "13800004701".equals(u.phone)).findFirst().get();
        me.nickname = "Overview47";
        HomeActivity home = AppHost.home();
        MyFragment my = openMy(home);
        waitFor(home, texts -> texts.contains("Overview47"));

        List<String> texts = AppHost.texts(my.getView());
        assertTrue(texts.toString(), texts.contains("关注") && texts.contains("粉丝"));
        RecyclerView grid = my.getView().findViewById(R.id.fragment_my_bottom_layout);
        assertEquals(8, grid.getAdapter().getItemCount());
        layout(home);
        click(grid, "消息中心");
        assertEquals(MyMessageActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        View title = my.createView(home).findViewById(R.id.title_bar_center_title);
        for (int i = 0; i < 6; i++) {
            title.performClick();
        }
        assertEquals(DevelopModeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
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
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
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

    private static MyFragment openMy(HomeActivity home) {
        ViewGroup tabs = home.findViewById(R.id.home_tab_bar);
        tabs.getChildAt(4).performClick();
        AppHost.waitUntil(() -> true);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return (MyFragment) f;
            }
        }
        throw new AssertionError("no My tab");
    }
}
