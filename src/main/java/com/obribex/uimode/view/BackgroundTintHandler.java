package com.obribex.uimode.view;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.TintableBackgroundView;
import androidx.core.view.ViewCompat;

import com.obribex.uimode.model.ModeAttribute;

/**
 * Tints a view's background (an edit text's line) from a color resource or from a theme attribute.
 */
public final class BackgroundTintHandler extends BaseUiModeHandler {

    @Override
    public boolean apply(View view, ModeAttribute modeAttribute) {
        ColorStateList colors = resolveColors(view, modeAttribute);
        if (colors == null) {
            return false;
        }
        // An AppCompat widget tints its background through its own helper, over any platform tint.
        if (view instanceof TintableBackgroundView) {
            ((TintableBackgroundView) view).setSupportBackgroundTintList(colors);
        } else {
            ViewCompat.setBackgroundTintList(view, colors);
        }
        return true;
    }

    @Override
    public boolean supports(String attrType) {
        return "attr".equals(attrType) || "color".equals(attrType);
    }
}
