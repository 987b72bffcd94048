/*
 * Icon button. onCreateView builds an ImageView from the resource id, and onStateChanged tints it
 * with the accent colour while selected or the text colour otherwise, using SRC_IN so only the
 * icon's opaque pixels take the colour.
 */
package com.prirenix.app000004.lubottommenu.menuitem;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.prirenix.app000004.lubottommenu.theme.BaseTheme;

/**
 * Menu item showing an icon, tinted with the theme's accent color while selected.
 */
public class ImageViewButtonItem extends AbstractBottomMenuItem {

    private final int iconResId;

    public ImageViewButtonItem(Context context, long type, int iconResId, boolean selectable) {
        super(context, type, selectable);
        this.iconResId = iconResId;
    }

    @Override
    protected View onCreateView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(iconResId);
        // CENTER draws the icon at its own size in the middle of the 44dp cell without scaling it.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        return imageView;
    }

    @Override
    protected void onStateChanged(View view, boolean selected, BaseTheme theme) {
        // With no theme, no colour filter is set, but the view's own selected flag below is still
        // updated.
        if (theme != null) {
            ((ImageView) view).setColorFilter(selected ? theme.getAccentColor() : theme.getTextColor(), PorterDuff.Mode.SRC_IN);
        }
        view.setSelected(selected);
    }
}
