/*
 * Opens the font size screen from settings, moves the slider thumb and checks that the choice is
 * written under both the "fontSize" and "articleFont" keys and that the preview text grows. Index
 * 1 is the base size, where the preview equals the font_32 dimension; index 4 adds exactly one
 * dp_3 to it.
 */
package com.valrelix.module.setting.main;

import android.widget.TextView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.AppHost;
import com.valrelix.ui.widget.font.FontSizeSettingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The font size slider previews and stores the size the lists and articles use. */
@RunWith(RobolectricTestRunner.class)
public class FontSizeSettingTest {

    @Test
    public void sliderPreviewsAndStoresTheSize() {
        AppHost.login("13800000062");
        SettingActivity settings = SettingHubTest.openSettings();
        SettingsManager prefs = SettingsManager.getInstance(settings);
        // Set before the screen opens, so the preview starts at index 1 whatever an earlier test
        // stored.
        prefs.putInt("fontSize", 1);
        settings.findViewById(R.id.tv_setting_font_size).performClick();
        FontSizeSettingActivity screen = AppHost.follow(settings);
        TextView preview = screen.findViewById(R.id.tv_content);
        float base = screen.getResources().getDimensionPixelSize(R.dimen.font_32);
        assertEquals(base, preview.getTextSize(), 0.01f);

        FontSizeSettingView bar = screen.findViewById(R.id.font_setting_tool_bar);
        bar.setThumbIndex(4);

        // The defaults passed to getInt differ from the expected value, so a key that was never
        // written cannot pass.
        assertEquals(4, prefs.getInt("fontSize", 1));
        assertEquals(4, prefs.getInt("articleFont", 1));
        assertEquals(base + screen.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_3),
                preview.getTextSize(), 0.01f);

        // back to the starting size: stored again, not kept at the last choice
        bar.setThumbIndex(1);
        // Defaults are now 4, again the opposite of the expected value, so moving back must write
        // again.
        assertEquals(1, prefs.getInt("fontSize", 4));
        assertEquals(1, prefs.getInt("articleFont", 4));
    }
}
