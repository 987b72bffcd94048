/*
 * Shows an image tinted a solid colour chosen by the current night or day mode. After each draw
 * the tint is set from UiModeManager. When the theme changes, refreshTheme redraws the view. Its
 * day colour is the same as PureIconImageView's, but its night colour differs.
 */
package com.valrelix.uimode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obribex.uimode.api.ThemeAware;

public class ValrelixIconImageView extends androidx.appcompat.widget.AppCompatImageView implements ThemeAware {

    public ValrelixIconImageView(Context context) {
        this(context, null);
    }

    public ValrelixIconImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValrelixIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 夜间模式与日间模式使用不同的图标颜色
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The filter is set after the drawable has been drawn, so it is used by the draws that
        // follow. SRC_IN keeps the icon's shape and replaces its colours with the single tint.
        if (UiModeManager.isNightMode()) {
            setColorFilter(Color.parseColor("#B22424"), PorterDuff.Mode.SRC_IN);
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
