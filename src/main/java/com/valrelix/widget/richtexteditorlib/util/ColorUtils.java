/*
 * Formats a colour int as lowercase #rrggbb, dropping its top byte.
 */
package com.valrelix.widget.richtexteditorlib.util;

public class ColorUtils {
    public static String toColorString(int color) {
        String hexStr = String.format("%08x", color);
        return "#" + hexStr.substring(2);
    }
}
