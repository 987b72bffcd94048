package com.obribex.uimode.view;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obribex.uimode.api.UiModeHandler;
import com.obribex.uimode.model.AttrUtils;
import com.obribex.uimode.model.ModeAttribute;

/**
 * Base for handlers. Subclasses override applyThemeAttr to handle the "attr" type.
 */
public abstract class BaseUiModeHandler implements UiModeHandler {

    /**
     * Fallback for when a theme attribute cannot be applied. Returning false reports the attribute
     * as unhandled.
     */
    protected boolean applyThemeAttr(View view, ModeAttribute modeAttribute) {
        return false;
    }

    protected static Resources.Theme getTheme(View view) {
        return view.getContext().getTheme();
    }

    protected static boolean hasTheme(View view) {
        return getTheme(view) != null;
    }

    /**
     * Needs a non-null view and attribute, a valid resource id and a non-empty type.
     */
    protected static boolean isResolvable(View view, ModeAttribute modeAttribute) {
        return view != null && modeAttribute != null
                && AttrUtils.isValidResId(modeAttribute.getResId())
                && !TextUtils.isEmpty(modeAttribute.getType());
    }

    /**
     * The colors of a color resource or of a theme attribute, read under the view's current theme;
     * null when they can't be read.
     */
    protected static ColorStateList resolveColors(View view, ModeAttribute modeAttribute) {
        if (!isResolvable(view, modeAttribute)) {
            return null;
        }
        int resId = modeAttribute.getResId();
        if ("attr".equals(modeAttribute.getType())) {
            if (!hasTheme(view) || !resolveAttr(view, resId)) {
                return null;
            }
            // A literal theme color has no resource id.
            if (typedValue.resourceId == 0) {
                return ColorStateList.valueOf(typedValue.data);
            }
            resId = typedValue.resourceId;
        }
        return ContextCompat.getColorStateList(view.getContext(), resId);
    }

    // Resolves the theme attribute into the shared typed value
    protected static boolean resolveAttr(View view, int attrId) {
        // The result is written into the shared typedValue, so read it before any other resolve
        // call overwrites it.
        return getTheme(view).resolveAttribute(attrId, typedValue, true);
    }
}
