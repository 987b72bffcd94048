package com.obribex.uimode.view;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.obribex.uimode.model.ModeAttribute;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Sets a TextView's text color from a color resource or from a theme attribute. A color the code
 * has set since this handler last applied one is left alone, as it shows a state (a selected tab).
 */
public final class TextColorHandler extends BaseUiModeHandler {

    private final Map<TextView, ColorStateList> applied = new WeakHashMap<>();

    @Override
    public boolean apply(View view, ModeAttribute modeAttribute) {
        if (!(view instanceof TextView)) {
            return false;
        }
        TextView textView = (TextView) view;
        if (applied.containsKey(textView) && applied.get(textView) != textView.getTextColors()) {
            return false;
        }
        ColorStateList colors = resolveColors(view, modeAttribute);
        if (colors == null) {
            return false;
        }
        textView.setTextColor(colors);
        applied.put(textView, textView.getTextColors());
        return true;
    }

    @Override
    public boolean supports(String attrType) {
        return "attr".equals(attrType) || "color".equals(attrType);
    }
}
