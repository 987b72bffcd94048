/*
 * Puts several screens in a known day state, then switches to night mode from the mode screen
 * opened over settings. It checks that screens already open are re-tinted in place: the home tab
 * icon's filter, the settings and feedback screens, counts on the My page and the headline rows of
 * a detached channel page. It then checks that the mode is stored, that a newly opened settings
 * screen starts dark, and that switching back to light restores both settings instances. The
 * finally block resets the static night mode and the toast style, which outlive the test.
 */
package com.valrelix.module.setting.second;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.TintableBackgroundView;

import com.google.android.material.tabs.TabLayout;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.MyFragment;
import com.valrelix.module.mine.activities.leavewords.LeaveWordsActivity;
import com.valrelix.module.setting.main.SettingActivity;
import com.valrelix.uimode.UiModeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Night or day mode re-tints the open screens and is kept; new screens open in it. */
@RunWith(RobolectricTestRunner.class)
public class UiModeSettingTest {

    @Test
    public void darkModeRetintsOpenScreensAndIsKept() {
        try {
            // Starts in day mode whatever an earlier test left.
            UiModeManager.setNightMode(false);
            AppHost.login("13800000061");
            HomeActivity home = AppHost.home();
            ViewGroup tabs = home.findViewById(R.id.home_tab_bar);
            String row = "芯片板块午后拉升，多股涨停";
            // The headline marks the first channel's page as loaded; the same text is looked for
            // after the switch.
            AppHost.waitFor(home, texts -> texts.contains(row));
            // another channel shows, so the pager keeps the first channel's page detached
            ((TabLayout) home.findViewById(R.id.channel_tab_layout)).getTabAt(3).view.performClick();
            AppHost.idleFor(1000);
            MyFragment my = AppHost.openMy(home);
            AppHost.layout(home);
            // The feedback form stays open under settings so its fields can be checked after the
            // switch.
            AppHost.click(my.getView(), "意见反馈");
            LeaveWordsActivity form = AppHost.follow(home);
            AppHost.waitFor(form, texts -> texts.contains("内容问题"));
            // Drains queued intents so follow below takes the settings screen.
            while (shadowOf(home).getNextStartedActivity() != null
                    || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // leave out what the start-up opened before
            }
            home.findViewById(R.id.right_icon_01_container).performClick();
            SettingActivity settings = AppHost.follow(home);
            settings.findViewById(R.id.ui_mode_setting).performClick();
            UiModeSettingActivity modeScreen = AppHost.follow(settings);
            assertTrue(AppHost.texts(modeScreen.getWindow().getDecorView()).containsAll(Arrays.asList(
                    settings.getString(R.string.light_mode), settings.getString(R.string.dark_mode))));
            assertShows(settings, false);
            ImageView homeIcon = tabs.getChildAt(0).findViewById(R.id.tab_bar_icon);
            // getColor resolves against the current mode, so read before the switch it gives the
            // day value and after it the night value.
            int dayTint = home.getResources().getColor(R.color.pure_icon_tint_color);

            modeScreen.findViewById(R.id.setting_item_switch_dark_mode).performClick();

            int nightTint = home.getResources().getColor(R.color.pure_icon_tint_color);
            assertNotEquals(dayTint, nightTint);
            // The existing icon view must now carry a SRC_IN filter with the night color.
            assertEquals(new PorterDuffColorFilter(nightTint, PorterDuff.Mode.SRC_IN), homeIcon.getColorFilter());
            assertShows(settings, true);
            // light text on the dark ground: the counts My builds in code, a switch's label, an edit text's hint and line
            assertLight(((TextView) ((ViewGroup) AppHost.find(my.getView(), "讨论").getParent()).getChildAt(0)).getCurrentTextColor());
            assertLight(((TextView) form.findViewById(R.id.feedback_type_switch)).getCurrentTextColor());
            EditText content = form.findViewById(R.id.et_Content);
            assertLight(content.getHintTextColors().getDefaultColor());
            assertLight(((TintableBackgroundView) content).getSupportBackgroundTintList().getDefaultColor());
            // The default 0 differs from MODE_NIGHT_YES, so a value that was never written cannot
            // pass.
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, RuntimeEnvironment.getApplication()
                    .getSharedPreferences("AppUiMode", Context.MODE_PRIVATE).getInt("ui_mode", 0));
            home.findViewById(R.id.right_icon_01_container).performClick();
            // A settings screen opened after the switch must start in dark colors and show the
            // dark label.
            SettingActivity reopened = AppHost.follow(home);
            assertEquals(settings.getString(R.string.dark_mode),
                    ((TextView) reopened.findViewById(R.id.tv_current_ui_mode)).getText().toString());
            assertShows(reopened, true);
            // Returning to the first channel re-attaches the page that was detached during the
            // switch.
            tabs.getChildAt(0).performClick();
            ((TabLayout) home.findViewById(R.id.channel_tab_layout)).getTabAt(0).view.performClick();
            AppHost.idleFor(1000);
            AppHost.waitFor(home, texts -> texts.contains(row));
            List<TextView> rows = new ArrayList<>();
            // Every text view showing the headline is checked, as the window may hold more than
            // one.
            collect(home.getWindow().getDecorView(), row, rows);
            for (TextView v : rows) {
                assertLight(v.getCurrentTextColor());
            }
            tabs.getChildAt(4).performClick();

            // The mode screen is still open, so its light row sets light mode for all screens.
            modeScreen.findViewById(R.id.setting_item_switch_light_mode).performClick();
            assertEquals(new PorterDuffColorFilter(dayTint, PorterDuff.Mode.SRC_IN), homeIcon.getColorFilter());
            assertShows(settings, false);
            assertShows(reopened, false);
        } finally {
            UiModeManager.setNightMode(false);
            com.hjq.toast.ToastUtils.initStyle(null);
        }
    }

    private static void assertLight(int color) {
        // Only the red channel is compared with 0x80 (128): 0xFFE0E0E0 has red 224 and counts as
        // light. The hex string is the failure message.
        assertTrue(Integer.toHexString(color), Color.red(color) > 0x80);
    }

    private static void collect(View view, String text, List<TextView> out) {
        // The full text must match, not merely contain it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            out.add((TextView) view);
        }
        // Checking instanceof in the loop condition ends at once for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    /** The screen's background is the mode's, and its plain row text stands out from it. */
    private static void assertShows(Activity screen, boolean dark) {
        // Assumes the window background is a plain ColorDrawable; any other drawable fails the
        // cast.
        int background = ((ColorDrawable) screen.getWindow().getDecorView().getBackground()).getColor();
        int text = ((TextView) screen.findViewById(R.id.tv_account_safe)).getCurrentTextColor();
        assertEquals(screen.getResources().getColor(R.color.app_common_bg), background);
        // Dark means background red below 0x80 and text red above it; light needs both the other
        // way.
        assertEquals(dark, Color.red(background) < 0x80);
        assertEquals(dark, Color.red(text) > 0x80);
    }
}
