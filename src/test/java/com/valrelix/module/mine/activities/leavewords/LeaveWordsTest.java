package com.valrelix.module.mine.activities.leavewords;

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

/** Job 59: feedback with a type and text lands on the server. */
@RunWith(RobolectricTestRunner.class)
public class LeaveWordsTest {

    @Test
    public void feedbackWithTypeAndTextIsSaved() {
        AppHost.login("13800005901");
        State state = AppHost.server().state();
        State.User me = state.userByPhone("13800005901");
        HomeActivity home = AppHost.home();
        MyFragment my = openMy(home);
        layout(home);
        click(my.getView(), "意见反馈");
        LeaveWordsActivity leave = AppHost.follow(home);
        View root = leave.getWindow().getDecorView();
        waitFor(leave, texts -> texts.contains("内容问题"));

        ((View) find(root, "内容问题").getParent()).findViewById(R.id.feedback_type_switch).performClick();
        ((android.widget.EditText) leave.findViewById(R.id.et_Content)).setText("文章图片加载很慢");
        com.prirenix.app000004.utils.CommonUtils.lastClickTime = 0;
        leave.findViewById(R.id.leave_words_right_send).performClick();
        waitFor(leave, texts -> state.feedback.stream().anyMatch(f -> me.id.equals(f.get("USER_ID"))));
        java.util.Map<String, String> saved = state.feedback.stream().filter(f -> me.id.equals(f.get("USER_ID"))).findFirst().get();
        assertEquals("文章图片加载很慢", saved.get("C_MSG"));
        assertEquals("内容问题", saved.get("classify_name"));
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
