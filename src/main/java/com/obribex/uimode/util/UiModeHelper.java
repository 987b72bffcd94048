/*
 * Aligns the night bits of the resources' configuration with AppCompat's default night mode. It
 * writes back an updated copy only when the two differ, so a repeat call with nothing changed does
 * nothing.
 */
package com.obribex.uimode.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatDelegate;

public class UiModeHelper {

    public static void applyNightMode(Context context) {
        Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();
        // Only MODE_NIGHT_YES maps to night; every other default mode, including follow-system,
        // gives UI_MODE_NIGHT_NO.
        int mode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES ?
                Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) != mode) {
            Configuration config = new Configuration(configuration);
            DisplayMetrics dm = resources.getDisplayMetrics();
            // Keeps the non-night bits, such as the UI mode type, and replaces only the night
            // field.
            config.uiMode = mode | (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
            resources.updateConfiguration(config, dm);
        }
    }
}
