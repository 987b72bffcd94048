/*
 * Dark colour set with light-grey text and a red accent. It returns two identical dark background
 * entries, so both background slots show the same colour.
 */
package com.prirenix.app000004.lubottommenu.theme;

import android.graphics.Color;

public class ValrelixDarkTheme extends BaseTheme {
    @Override
    public int getTextColor() {
        return Color.rgb(204, 204, 204);
    }

    @Override
    public int getAccentColor() {
        return Color.rgb(255, 91, 91);
    }

    @Override
    public int[] getBackgroundColors() {
        return new int[]{
                Color.rgb(20, 23, 31),
                Color.rgb(20, 23, 31)
        };
    }
}
