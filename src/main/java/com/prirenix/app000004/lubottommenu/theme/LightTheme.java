/*
 * Light colour set that overrides only the background colours, white and near-white, and inherits
 * text and accent colours from BaseTheme.
 */
package com.prirenix.app000004.lubottommenu.theme;

import android.graphics.Color;

/**
 * Light theme.
 */
public class LightTheme extends BaseTheme {
    @Override
    public int[] getBackgroundColors() {
        return new int[]{
                Color.WHITE,
                Color.rgb(251, 251,251)
        };
    }
}
