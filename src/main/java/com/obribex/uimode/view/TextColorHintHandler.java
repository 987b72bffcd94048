/*
 * Re-applies a TextView's hint color after a day/night switch, for the textColorHint entry that
 * AttrUtils registers, and accepts both plain color references and theme attributes.
 */
package com.obribex.uimode.view;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.obribex.uimode.model.ModeAttribute;

/**
 * Sets a TextView's hint color from a color resource or from a theme attribute.
 */
public final class TextColorHintHandler extends BaseUiModeHandler {

    @Override
    public boolean apply(View view, ModeAttribute modeAttribute) {
        ColorStateList colors = resolveColors(view, modeAttribute);
        // Either failure leaves the hint color unchanged and returns false; AttrUtils.refreshView
        // ignores the returned boolean.
        if (colors == null || !(view instanceof TextView)) {
            return false;
        }
        ((TextView) view).setHintTextColor(colors);
        return true;
    }

    @Override
    public boolean supports(String attrType) {
        return "attr".equals(attrType) || "color".equals(attrType);
    }
}
