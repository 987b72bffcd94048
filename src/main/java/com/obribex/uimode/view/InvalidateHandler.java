/*
 * Redraws the view without reading the attribute at all: every type is accepted, and apply returns
 * false only for a null view.
 */
package com.obribex.uimode.view;

import android.view.View;

import com.obribex.uimode.model.ModeAttribute;

public final class InvalidateHandler extends BaseUiModeHandler {
    @Override
    public boolean apply(View view, ModeAttribute modeAttribute) {
        if (view != null) {
            view.invalidate();
            return true;
        }
        return false;
    }

    @Override
    public boolean supports(String attrType) {
        return true;
    }
}
