/*
 * Screen and text measurement helpers built on the application object from MyApplication, which
 * supplies the WindowManager for width and height and the current activity for the real height.
 * Width is cached in a static field after the first successful read, while height is queried on
 * each call. countTextLines lays text out with a StaticLayout to count its lines.
 */
package com.valrelix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.valrelix.MyApplication;

public class ScreenUtils {

    public ScreenUtils() {
    }

    /**
     * Scales by display density and truncates: 3 dp at density 2.75 gives 8.25, returned as 8.
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((float)dp * scale);
    }

    /**
     * -1 means not yet read; getCachedScreenWidth replaces it with the first width it obtains.
     */
    private static int cachedWidth = -1;

    public static int getScreenWidth() {
        return getCachedScreenWidth();
    }

    /**
     * Display.getSize gives the app-usable height, which can leave out system decorations; 0 means
     * there was no window service or display.
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) MyApplication.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (wm!=null) {
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                Point p = new Point();
                display.getSize(p);
                return p.y;
            }
        }
        return 0;
    }

    /**
     * Once a positive width is stored, it is returned for all later calls, even after rotation; if
     * no display is available before that, -1 comes back.
     */
    public static int getCachedScreenWidth() {
        if (cachedWidth > 0) {
            return cachedWidth;
        }

        WindowManager wm = (WindowManager) MyApplication.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                Point p = new Point();
                display.getSize(p);
                cachedWidth = p.x;
                return cachedWidth;
            }
        }

        return cachedWidth;
    }

    /**
     * getRealMetrics reports the full display height; without a current activity the result is 0.
     */
    public static int getRealScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        Activity curActivity = MyApplication.getApplication().getCurrentActivity();
        if (curActivity == null) {
            return 0;
        }
        curActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Sets the caller's paint to sizep (COMPLEX_UNIT_PX leaves the value unchanged), so that paint
     * keeps the new size afterwards, then wraps text at width with single spacing and font padding
     * and returns the line count.
     */
    public static int countTextLines(CharSequence text, TextPaint paint, float sizep, float width, DisplayMetrics displayMetrics) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, sizep, displayMetrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        return layout.getLineCount();
    }

}
