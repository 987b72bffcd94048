/*
 * Replaces only the top compound drawable of a TextView and keeps the left, right and bottom ones.
 */
package com.obribex.uimode.view;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class TopDrawableHandler extends TextDrawableHandler {
    @Override
    protected void setDrawable(TextView view, Drawable drawable) {
        setCompoundDrawables(view, null, drawable, null, null);
    }
}
