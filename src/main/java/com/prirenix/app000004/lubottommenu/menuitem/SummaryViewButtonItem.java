package com.prirenix.app000004.lubottommenu.menuitem;

import android.content.Context;

/**
 * Toggle that shows or hides the article abstract field.
 */
public class SummaryViewButtonItem extends ImageViewButtonItem {

    public SummaryViewButtonItem(Context context, long type, int iconResId, boolean selectable) {
        super(context, type, iconResId, selectable);
    }
}
