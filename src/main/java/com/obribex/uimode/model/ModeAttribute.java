package com.obribex.uimode.model;

import android.content.Context;

/**
 * A resource reference read from a layout attribute: its id and its type name ("color",
 * "drawable", "attr"...).
 */
public class ModeAttribute {

    private final int resId;
    private final String type;

    public ModeAttribute(int resId, Context context) {
        this.resId = resId;
        this.type = context.getResources().getResourceTypeName(resId);
    }

    public int getResId() {
        return resId;
    }

    public String getType() {
        return type;
    }
}
