/*
 * Process-wide holder for the floating player window. One instance is created on first request
 * with double-checked locking, and it keeps the WindowManager from the context given on that first
 * call. Later contexts are ignored. hide removes the float view from that window manager.
 */
package com.valrelix.widget.floatwindow.view;

import android.content.Context;
import android.view.WindowManager;

public class FloatWindowManager {
    private static FloatWindowManager instance = null;
    private boolean hidden = true;
    private FloatWindowView floatView = null;
    private WindowManager windowManager = null;

    private FloatWindowManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager(context);
                }
            }
        }
        return instance;
    }

    public void hide() {
        // Returns early when already hidden, so repeated calls remove the view at most once.
        // Removal is skipped while the window manager or the view is null.
        if (hidden) {
            return;
        }
        hidden = true;
        if (windowManager != null && floatView != null) {
            windowManager.removeViewImmediate(floatView);
        }
    }
}
