/*
 * Seeds the test server's block map for the logged-in user with two other users, opens the
 * blacklist from settings and checks each row's label for its pair of flags. Tapping the first row
 * opens a bottom sheet whose layout is checked, then its edit dialog changes one flag; tapping the
 * second row deletes that entry. Because the test keeps the same map it handed the server, it
 * reads the server's writes straight from that map.
 */
package com.valrelix.module.setting.second;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.setting.main.SettingActivity;
import com.valrelix.module.setting.main.SettingHubTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The blacklist lists the users I block; the type changes and entries are removed. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    @Test
    public void listChangeTypeAndRemove() {
        String phone = "13800000063";
        AppHost.login(phone);
        State st = AppHost.server().state();
        String me = (String) AppHost.server().user(phone).get("id");
        List<State.User> others = new ArrayList<>();
        // Takes the first two users other than me in the map's iteration order; the test needs at
        // least two such users.
        for (State.User u : st.users.values()) {
            if (!u.id.equals(me) && others.size() < 2) {
                others.add(u);
            }
        }
        // Insertion order matches the row order asserted below. Each value holds two "1"/"0"
        // flags: switch_if_look_him follows the first, switch_if_him_look_me the second, and the
        // pairs {"1","1"}, {"0","1"} and later {"1","0"} each show a different row label.
        Map<String, String[]> mine = new LinkedHashMap<>();
        mine.put(others.get(0).id, new String[]{"1", "1"});
        mine.put(others.get(1).id, new String[]{"0", "1"});
        st.notSee.put(me, mine);

        SettingActivity settings = SettingHubTest.openSettings();
        settings.findViewById(R.id.tv_blacklist).performClick();
        BlackListActivity list = AppHost.follow(settings);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        AppHost.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertTrue(texts(rows, 0).containsAll(List.of(others.get(0).nickname, "拉黑")));
        assertTrue(texts(rows, 1).containsAll(List.of(others.get(1).nickname, "不让他看")));

        AppHost.click(row(rows, 0), others.get(0).nickname);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the rows stand at the foot of the screen on an opaque sheet, over the dimmed list
        View sheet = popup.getContentView();
        // The popup's content is not laid out here, so it is measured and placed at an exact 480
        // by 800 before positions are read.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        sheet.layout(0, 0, 480, 800);
        View cancel = sheet.findViewById(R.id.cancel_tv);
        // The cancel row's parent top plus the row's bottom reaching 800 puts the sheet's last row
        // on the bottom edge.
        assertEquals(800, ((View) cancel.getParent()).getTop() + cancel.getBottom());
        assertEquals(PixelFormat.OPAQUE, ((View) cancel.getParent()).getBackground().getOpacity());
        popup.getContentView().findViewById(R.id.set_pingbi_tv).performClick();
        Dialog dialog = AppHost.latestDialog();
        Switch look = dialog.findViewById(R.id.switch_if_look_him);
        // The dialog loads the current flags, so the switch turns on only after the first flag "1"
        // arrives.
        AppHost.waitUntil(look::isChecked);
        ((Switch) dialog.findViewById(R.id.switch_if_him_look_me)).setChecked(false);
        dialog.findViewById(R.id.sure_pingbi_tv).performClick();
        // Unchecking the second switch and confirming turns the first user's pair from {"1","1"}
        // into {"1","0"}.
        AppHost.waitUntil(() -> "1".equals(mine.get(others.get(0).id)[0]) && "0".equals(mine.get(others.get(0).id)[1]));
        AppHost.waitUntil(() -> texts(rows, 0).contains("不看他"));

        AppHost.click(row(rows, 1), others.get(1).nickname);
        // The delete item is reached through the popup captured for the first row.
        popup.getContentView().findViewById(R.id.delete_pingbi_tv).performClick();
        AppHost.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertFalse(mine.containsKey(others.get(1).id));
        assertArrayEquals(new String[]{"1", "0"}, mine.get(others.get(0).id));
        // With one row left the list is still displayed.
        assertTrue(list.findViewById(R.id.recyclerView).isShown());
    }

    private static android.view.View row(RecyclerView rows, int index) {
        // measure(0, 0) passes an unspecified spec; the layout at 480 by 800 then creates the row
        // views so getChildAt can return the requested index.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows.getChildAt(index);
    }

    private static List<String> texts(RecyclerView rows, int index) {
        // Empty strings are dropped, leaving only the visible labels.
        List<String> all = AppHost.texts(row(rows, index));
        List<String> out = new ArrayList<>();
        for (String t : all) {
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        return out;
    }
}
