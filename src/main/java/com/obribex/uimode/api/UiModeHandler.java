package com.obribex.uimode.api;

import android.util.TypedValue;
import android.view.View;

import com.obribex.uimode.model.ModeAttribute;

/**
 * Applies one kind of layout attribute (background, alpha, a compound drawable...) to a view
 * again after a day/night switch.
 */
public interface UiModeHandler {

    /**
     * Scratch value shared by every handler; used only on the main thread.
     */
    TypedValue typedValue = new TypedValue();

    boolean apply(View view, ModeAttribute modeAttribute);

    /**
     * Whether this handler can apply a resource of the given type ("color", "drawable", "attr"...).
     */
    boolean supports(String attrType);
}
