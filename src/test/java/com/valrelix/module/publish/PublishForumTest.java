/*
 * Publishes a text post from the discuss tab and checks both the layout of the publish screen and
 * the moment the stub server stores. That includes the topic taken from the #…# marker in the
 * text. openPublish is shared with AtUserSearchTest. oneRow asserts that a set of buttons is
 * visible, drawn and aligned on one centre line.
 */
package com.valrelix.module.publish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a community post from the discuss tab's "+" menu. */
@RunWith(RobolectricTestRunner.class)
public class PublishForumTest {

    @Test
    public void textPostLandsOnTheServerWithItsTopic() {
        AppHost.login("13800003301");
        String me = (String) AppHost.server().user("13800003301").get("id");
        State st = AppHost.server().state();
        PublishForumActivity publish = openPublish();
        // Layout must run before oneRow, which reads window positions and heights.
        AppHost.layout(publish);
        oneRow(publish.getWindow().getDecorView(), R.id.short_essay_top_back, R.id.short_essay_top_send_bt);
        oneRow(publish.getWindow().getDecorView(), R.id.iv_btn_choose_photo, R.id.iv_btn_at, R.id.iv_btn_topic, R.id.iv_btn_emoji);

        ((EditText) publish.findViewById(R.id.ret_content)).setText("#芯片# 国产替代继续推进");
        publish.findViewById(R.id.short_essay_top_send_bt).performClick();
        AppHost.waitUntil(() -> st.moments.values().stream().anyMatch(m -> m.uid.equals(me)));
        State.Moment posted = st.moments.values().stream().filter(m -> m.uid.equals(me)).findFirst().get();
        assertEquals("#芯片# 国产替代继续推进", posted.content);
        // The stored topic is the text between the # marks, without the marks.
        assertEquals("芯片", posted.topic);
        // The publish screen is expected to finish once the post has been sent.
        AppHost.waitUntil(() -> publish.isFinishing());
    }

    /** The views show side by side in one row (one centre line) on the 1920 px high screen, image buttons with their image. */
    public static void oneRow(View root, int... ids) {
        // Worked example: a first view at y 100 with height 48 gives centre 124. A view at y 101
        // with height 46 has centre 101 + 23 = 124 and passes, while one at y 103 gives 126 and
        // fails. Integer division rounds odd half-heights down.
        int[] first = new int[2];
        root.findViewById(ids[0]).getLocationInWindow(first);
        int centre = first[1] + root.findViewById(ids[0]).getHeight() / 2;
        for (int id : ids) {
            View v = root.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // 1920 is the bottom edge of the test screen, so a view's bottom must stay on it;
            // image buttons also need a drawable set.
            assertTrue(v.isShown() && v.getHeight() > 0 && Math.abs(at[1] + v.getHeight() / 2 - centre) <= 1
                    && at[1] + v.getHeight() <= 1920 && (!(v instanceof ImageView) || ((ImageView) v).getDrawable() != null));
        }
    }

    /** Home, the discuss tab, its "+" menu, then the publish entry. */
    public static PublishForumActivity openPublish() {
        // Child 3 of the Home tab bar is tapped to reach the discuss tab before its "+" button is
        // used.
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(3).performClick();
        AppHost.waitUntil(() -> true);
        home.findViewById(R.id.iv_menu_plus).performClick();
        // The "+" menu is a PopupWindow, so it is found through Robolectric's shadow of the
        // application rather than by a view lookup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.rl_menu_item_publish).performClick();
        PublishForumActivity publish = AppHost.follow(home);
        return publish;
    }
}
