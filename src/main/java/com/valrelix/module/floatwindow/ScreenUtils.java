/*
 * Small view and screen helpers: inflating a layout resource without a parent, and reading the
 * default display's width, cached in a static after the first lookup.
 */
package com.valrelix.module.floatwindow;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

class ScreenUtils {
    /**
     * Filled on the first getScreenWidth call and reused by every later call, whatever Context is
     * passed.
     */
    private static Point screenSize;

    static View inflateView(Context context, int resId) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the inflated view has no parent, so layout_ attributes on the layout's
        // root element are not applied until it is added to a parent.
        return inflate.inflate(resId, null);
    }

    static int getScreenWidth(Context context) {
        // Only the first call queries the WindowManager; later calls return the stored x even if
        // the display size has changed since.
        if (screenSize == null) {
            screenSize = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(screenSize);
        }
        return screenSize.x;
    }
}
