/*
 * Dark colour set for the bottom menu: light-grey text, a warm orange accent, and two dark-grey
 * background colours, overriding all three BaseTheme getters.
 */
package com.prirenix.app000004.lubottommenu.theme;

import android.graphics.Color;

/**
 * Dark theme.
 */
public class DarkTheme extends BaseTheme {
    @Override
    public int getTextColor() {
        return Color.LTGRAY;
    }

    @Override
    public int getAccentColor() {
        return Color.rgb(255, 161, 118);
    }

    @Override
    public int[] getBackgroundColors() {
        return new int[]{
                Color.DKGRAY,
                Color.rgb(50, 50, 50)
        };
    }
}
