// Stand-in for PictureSelector 2.5.x: tools.DoubleUtils (double-tap guard); written from the app's calls.
package com.luck.picture.lib.tools;

import android.os.SystemClock;

public final class DoubleUtils {
    private static final long TIME = 800;
    private static long lastClickTime;

    private DoubleUtils() {
    }

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // a clock behind the last tap (a new run's clock) is no double tap
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
