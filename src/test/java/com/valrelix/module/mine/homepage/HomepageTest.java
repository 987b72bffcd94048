package com.valrelix.module.mine.homepage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000004.R;
import com.prirenix.app000004.easeui.activity.MyChatActivity;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.utils.Navigator;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 48: another user's homepage shows the server's profile and posts; follow and private message. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {

    @Test
    public void otherUsersHomepageShowsPostsFollowsAndOpensChat() {
        AppHost.login("13800004801");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800004801");
        HomeActivity home = AppHost.home();
        Navigator.openHomepage("u1002", "财经小李", "");
        HomepageActivity page = AppHost.follow(home);
        View root = page.getWindow().getDecorView();
        waitFor(page, texts -> texts.contains("财经小李") && texts.stream().anyMatch(t -> t.contains("芯片拉得好猛")));

        page.findViewById(R.id.tv_follow).performClick();
        AppHost.waitUntil(() -> state.following.containsKey(me.id) && state.following.get(me.id).containsKey("u1002"));

        page.findViewById(R.id.tv_chat).performClick();
        Intent next;
        do {
            AppHost.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
            next = shadowOf(page).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(MyChatActivity.class.getName(), next.getComponent().getClassName());
        MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class, next).setup().get();
        assertTrue(chat.getWindow().getDecorView().isShown());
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
