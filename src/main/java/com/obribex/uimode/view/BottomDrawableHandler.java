/*
 * Replaces only the bottom compound drawable of a TextView and keeps the left, top and right ones.
 */
package com.obribex.uimode.view;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class BottomDrawableHandler extends TextDrawableHandler {

    @Override
    protected void setDrawable(TextView view, Drawable drawable) {
        setCompoundDrawables(view, null, null, null, drawable);
    }
}
