/*
 * Static helpers that construct each of the three image-based menu items from the same four
 * arguments, passed unchanged to the matching constructor. Nothing here adds the item to a menu or
 * sets its listener; the caller does that with the returned object.
 */
package com.prirenix.app000004.lubottommenu.logiclist;

import android.content.Context;

import com.prirenix.app000004.lubottommenu.menuitem.IfRewardViewButtonItem;
import com.prirenix.app000004.lubottommenu.menuitem.ImageViewButtonItem;
import com.prirenix.app000004.lubottommenu.menuitem.SummaryViewButtonItem;

/**
 * Builds menu items; the last argument says whether the item toggles a selected state.
 */
public class ToolbarItemFactory {

    /**
     * The type value is stored as given and later returned by getType, while iconResId is only
     * read when the item's view is first created.
     */
    public static ImageViewButtonItem createImageItem(Context context, long type, int iconResId, boolean selectable) {
        return new ImageViewButtonItem(context, type, iconResId, selectable);
    }

    public static IfRewardViewButtonItem createRewardItem(Context context, long type, int iconResId, boolean selectable) {
        return new IfRewardViewButtonItem(context, type, iconResId, selectable);
    }

    public static SummaryViewButtonItem createSummaryItem(Context context, long type, int iconResId, boolean selectable) {
        return new SummaryViewButtonItem(context, type, iconResId, selectable);
    }
}
