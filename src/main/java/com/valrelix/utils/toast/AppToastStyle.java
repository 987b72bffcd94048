/*
 * Defines how toasts look through the hjq toast library's style hooks. Colours come from app
 * resources, while corner radius, padding, text size and offset are fixed dp or sp values
 * converted by the base class.
 */
package com.valrelix.utils.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.hjq.toast.style.BaseToastStyle;
import com.prirenix.app000004.R;

public class AppToastStyle extends BaseToastStyle {

    /**
     * White is only a placeholder until the constructor reads the resource colours.
     */
    private int backgroundColor = Color.WHITE;
    private int textColor = Color.WHITE;

    public AppToastStyle(Context context) {
        super(context);
        backgroundColor = context.getResources().getColor(R.color.toast_bg_color);
        textColor = context.getResources().getColor(R.color.toast_text_color);
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getCornerRadius() {
        // dp2px comes from BaseToastStyle and converts density-independent units to pixels for the
        // current screen.
        return dp2px(8);
    }

    @Override
    public int getPaddingStart() {
        return dp2px(24);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(16);
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public float getTextSize() {
        return sp2px(14);
    }

    @Override
    public int getYOffset() {
        // The toast is centred, and this offset shifts it 30dp vertically from the centre.
        return dp2px(30);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
