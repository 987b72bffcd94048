package com.obribex.uimode.model;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.obribex.uimode.R;
import com.obribex.uimode.api.ThemeAware;
import com.obribex.uimode.api.UiModeHandler;
import com.obribex.uimode.view.AlphaHandler;
import com.obribex.uimode.view.BackgroundHandler;
import com.obribex.uimode.view.BackgroundTintHandler;
import com.obribex.uimode.view.BottomDrawableHandler;
import com.obribex.uimode.view.CompoundButtonDrawableHandler;
import com.obribex.uimode.view.ForegroundHandler;
import com.obribex.uimode.view.InvalidateHandler;
import com.obribex.uimode.view.LeftDrawableHandler;
import com.obribex.uimode.view.ListViewDividerHandler;
import com.obribex.uimode.view.ProgressDrawableHandler;
import com.obribex.uimode.view.RightDrawableHandler;
import com.obribex.uimode.view.TextColorHandler;
import com.obribex.uimode.view.TextColorHintHandler;
import com.obribex.uimode.view.ToolbarNavigationIconHandler;
import com.obribex.uimode.view.TopDrawableHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the layout attributes recorded for a view (under the tag_ui_mode tag) and applies them
 * again through the handler registered for each attribute name.
 */
public final class AttrUtils {

    private static final Map<String, UiModeHandler> handlers = new HashMap<>();

    /**
     * The night bits of the configuration each view was last refreshed under.
     */
    private static final Map<View, Integer> refreshedMode = new WeakHashMap<>();

    static {
        handlers.put("alpha", new AlphaHandler());
        handlers.put("background", new BackgroundHandler());
        handlers.put("foreground", new ForegroundHandler());
        handlers.put("button", new CompoundButtonDrawableHandler());
        handlers.put("invalidate", new InvalidateHandler());
        handlers.put("divider", new ListViewDividerHandler());
        handlers.put("progressDrawable", new ProgressDrawableHandler());
        handlers.put("navigationIcon", new ToolbarNavigationIconHandler());
        handlers.put("drawableLeft", new LeftDrawableHandler());
        handlers.put("drawableStart", handlers.get("drawableLeft"));
        handlers.put("drawableTop", new TopDrawableHandler());
        handlers.put("drawableRight", new RightDrawableHandler());
        handlers.put("drawableEnd", handlers.get("drawableRight"));
        handlers.put("drawableBottom", new BottomDrawableHandler());
        handlers.put("textColor", new TextColorHandler());
        handlers.put("textColorHint", new TextColorHintHandler());
        handlers.put("backgroundTint", new BackgroundTintHandler());
    }

    private AttrUtils() {
    }

    public static boolean isValidResId(int resId) {
        return resId > 0;
    }

    /**
     * Null when no handler is registered for the attribute name.
     */
    public static UiModeHandler getHandler(String attrName) {
        return handlers.get(attrName);
    }

    /**
     * Records the attributes on the view, then applies them and refreshes the view's own theme.
     */
    public static void applyAttributes(Context context, View view, Map<String, ModeAttribute> attributes) {
        view.setTag(R.id.tag_ui_mode, attributes);
        refreshView(context, view);
    }

    /**
     * Applies the attributes recorded on the view, then lets ThemeAware views and mask drawables
     * re-read their colors.
     */
    @SuppressWarnings("unchecked")
    public static void refreshView(Context context, View view) {
        Object tag = view.getTag(R.id.tag_ui_mode);
        if (tag instanceof Map) {
            for (Map.Entry<String, ModeAttribute> entry : ((Map<String, ModeAttribute>) tag).entrySet()) {
                UiModeHandler handler = handlers.get(entry.getKey());
                if (handler != null) {
                    handler.apply(view, entry.getValue());
                }
            }
        }
        if (view instanceof TextView) {
            for (Drawable drawable : ((TextView) view).getCompoundDrawables()) {
                if (drawable instanceof ThemeAware) {
                    ((ThemeAware) drawable).refreshTheme();
                }
            }
            view.invalidate();
        }
        if (view instanceof ThemeAware) {
            ((ThemeAware) view).refreshTheme();
        }
        refreshedMode.put(view, nightBits(view));
    }

    /**
     * Refreshes a view that was last refreshed under the other day/night mode, such as a list row
     * that was kept detached while the mode changed; true if it did.
     */
    public static boolean refreshIfStale(Context context, View view) {
        Integer mode = refreshedMode.get(view);
        if (mode != null && mode != nightBits(view)) {
            refreshView(context, view);
            return true;
        }
        return false;
    }

    private static int nightBits(View view) {
        return view.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
