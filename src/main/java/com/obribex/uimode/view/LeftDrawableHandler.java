/*
 * Replaces only the left compound drawable of a TextView and keeps the top, right and bottom ones.
 */
package com.obribex.uimode.view;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class LeftDrawableHandler extends TextDrawableHandler {
    @Override
    protected void setDrawable(TextView view, Drawable drawable) {
        setCompoundDrawables(view, drawable, null, null, null);
    }
}
