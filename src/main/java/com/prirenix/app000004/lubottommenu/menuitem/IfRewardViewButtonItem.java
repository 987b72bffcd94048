package com.prirenix.app000004.lubottommenu.menuitem;

import android.content.Context;

/**
 * Toggle for "this article accepts rewards"; SimpleRichEditor.getIfReward reads its state.
 */
public class IfRewardViewButtonItem extends ImageViewButtonItem {

    public IfRewardViewButtonItem(Context context, long type, int iconResId, boolean selectable) {
        super(context, type, iconResId, selectable);
    }
}
