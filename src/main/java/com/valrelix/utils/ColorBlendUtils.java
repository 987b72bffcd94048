/*
 * Colour helpers on packed ARGB ints: one replaces the alpha channel, the other interpolates all
 * four channels linearly, and both clamp their 0–1 factor first.
 */
package com.valrelix.utils;

import android.graphics.Color;

/**
 * 颜色透明度与混合
 */
public class ColorBlendUtils {

    /**
     * 把颜色的透明度设为 alpha（0~1）
     */
    public static int applyAlpha(int color, float alpha) {
        float a = Math.max(0f, Math.min(1f, alpha));
        // Alpha becomes round(255 × a), so 0.5 gives 128; red, green and blue are kept.
        return Color.argb(Math.round(255 * a), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 按 ratio（0~1）从 fromColor 过渡到 toColor
     */
    public static int blendColors(int fromColor, int toColor, float ratio) {
        float r = Math.max(0f, Math.min(1f, ratio));
        float inverse = 1f - r;
        // Each channel is from·(1−r) + to·r, rounded; with r 0.25, a channel going from 200 to 0
        // gives 150.
        int a = Math.round(Color.alpha(fromColor) * inverse + Color.alpha(toColor) * r);
        int red = Math.round(Color.red(fromColor) * inverse + Color.red(toColor) * r);
        int green = Math.round(Color.green(fromColor) * inverse + Color.green(toColor) * r);
        int blue = Math.round(Color.blue(fromColor) * inverse + Color.blue(toColor) * r);
        return Color.argb(a, red, green, blue);
    }
}
