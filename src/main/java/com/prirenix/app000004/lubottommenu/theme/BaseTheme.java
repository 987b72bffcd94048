package com.prirenix.app000004.lubottommenu.theme;

import android.graphics.Color;

/**
 * Colors of the bottom menu: item tint, tint of a selected item, and the backgrounds of the menu
 * row (index 0) and of the editor page (index 1).
 */
public abstract class BaseTheme {

    public int getTextColor() {
        return Color.rgb(102, 102, 102);
    }

    public int getAccentColor() {
        return Color.rgb(255, 72, 72);
    }

    public int[] getBackgroundColors() {
        return new int[]{
                Color.WHITE,
                Color.WHITE
        };
    }
}
