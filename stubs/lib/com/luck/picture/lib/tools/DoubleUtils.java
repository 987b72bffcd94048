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
        if (lastClickTime != 0 && now - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
