/*
 * Shows an image tinted a solid grey that depends on the current night or day mode. After each
 * draw the tint is set from UiModeManager. When the theme changes, refreshTheme redraws the view
 * so the new tint is used.
 */
package com.valrelix.uimode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obribex.uimode.api.ThemeAware;

public class PureIconImageView extends androidx.appcompat.widget.AppCompatImageView implements ThemeAware {

    public PureIconImageView(Context context) {
        this(context, null);
    }

    public PureIconImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PureIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 夜间模式与日间模式使用不同的图标颜色
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The filter is set after super.onDraw has drawn the drawable, so it is used by the draws
        // that follow this one. SRC_IN keeps the icon's shape and alpha but replaces its colours
        // with the single grey.
        if (UiModeManager.isNightMode()) {
            setColorFilter(Color.parseColor("#999999"), PorterDuff.Mode.SRC_IN);
        } else {
            setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void refreshTheme() {
        // With no drawable there is nothing to tint, so no redraw is requested.
        if (getDrawable() != null) {
            invalidate();
        }
    }
}
