/*
 * Light colour set with mid-grey text and a red accent. It returns two identical pure-white
 * background entries, so both background slots match.
 */
package com.prirenix.app000004.lubottommenu.theme;

import android.graphics.Color;

public class ValrelixLightTheme extends BaseTheme {
    @Override
    public int getTextColor() {
        return Color.rgb(102, 102, 102);
    }

    @Override
    public int getAccentColor() {
        return Color.rgb(255, 72, 72);
    }

    @Override
    public int[] getBackgroundColors() {
        return new int[]{
                Color.rgb(255, 255, 255),
                Color.rgb(255, 255, 255)
        };
    }
}
