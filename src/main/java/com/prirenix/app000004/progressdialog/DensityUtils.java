/*
 * Converts dp to pixels with the display density of the ContextHolder context, so setAppContext
 * must run first. dpToPxInt rounds half up: 10dp at density 2.75 is 27.5, giving 28.
 */
package com.prirenix.app000004.progressdialog;

import android.content.Context;

public class DensityUtils {

    public static float dpToPx(float dp) {
        Context context = ContextHolder.getAppContext();
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density;
    }
    public static int dpToPxInt(float dp) {
        return (int) (dpToPx(dp) + 0.5f);
    }
}
