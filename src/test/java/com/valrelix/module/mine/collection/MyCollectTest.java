package com.valrelix.module.mine.collection;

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

import static org.junit.Assert.assertFalse;

/** Job 50: my favourites list the server's collected posts and articles; a favourite is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

    @Test
    public void favouritesShowPostsAndArticlesAndCancelRemovesOnServer() {
        AppHost.login("13800005001");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800005001");
        state.favs.add(fav(me, "0", "m2"));
        state.favs.add(fav(me, "1", "a6"));
        HomeActivity home = AppHost.home();
        MyFragment my = openMy(home);
        layout(home);
        click(my.getView(), "我的收藏");
        MyCollectActivity collect = AppHost.follow(home);
        View root = collect.getWindow().getDecorView();
        waitFor(collect, texts -> texts.stream().anyMatch(t -> t.contains("降准落地")));

        click(root, "文章");
        String title = state.articles.get("a6").title;
        waitFor(collect, texts -> texts.contains(title));
        root.findViewById(R.id.iv_btn_more).performClick();
        AppHost.waitUntil(() -> AppHost.latestDialog() != null && AppHost.latestDialog().isShowing());
        click(AppHost.latestDialog().getWindow().getDecorView(), "取消收藏");
        AppHost.waitUntil(() -> state.favs.stream().noneMatch(f -> f.uid.equals(me.id) && "a6".equals(f.pid)));
        assertFalse(state.favs.stream().noneMatch(f -> f.uid.equals(me.id) && "m2".equals(f.pid)));
    }

    private static State.Fav fav(State.User me, String type, String pid) {
        State.Fav f = new State.Fav();
        f.id = "v50" + pid;
        f.uid = me.id;
        f.type = type;
        f.pid = pid;
        f.time -= 1000;
        return f;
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
