package com.valrelix.module.mymessage;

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

import static org.junit.Assert.assertTrue;

/** Job 52: the message centre opens from the My grid and lists the server's system notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Test
    public void messageCentreShowsSystemNotificationsAndTheirDetail() {
        AppHost.login("13800005201");
        HomeActivity home = AppHost.home();
        MyFragment my = openMy(home);
        layout(home);
        click(my.getView(), "消息中心");
        MyMessageActivity messages = AppHost.follow(home);
        com.prirenix.app000004.utils.CommonUtils.lastClickTime = 0;
        messages.findViewById(R.id.right_icon_01_container).performClick();
        NotificationActivity notices = AppHost.follow(messages);
        waitFor(notices, texts -> texts.contains("社区公约更新通知"));

        click(notices.getWindow().getDecorView(), "社区公约更新通知");
        NotificationDetailActivity detail = AppHost.follow(notices);
        waitFor(detail, texts -> texts.contains("社区公约更新通知"));
        assertTrue(detail.getWindow().getDecorView().isShown());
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
