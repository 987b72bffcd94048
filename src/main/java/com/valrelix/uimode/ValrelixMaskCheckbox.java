/*
 * Draws a translucent black layer over the whole checkbox in night mode. refreshTheme redraws it
 * so the layer appears or disappears after a mode change.
 */
package com.valrelix.uimode;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.obribex.uimode.api.ThemeAware;

public class ValrelixMaskCheckbox extends androidx.appcompat.widget.AppCompatCheckBox implements ThemeAware {

    public ValrelixMaskCheckbox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValrelixMaskCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 夜间模式下绘制半透明黑色遮罩
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (UiModeManager.isNightMode()) {
            // The layer has alpha 76 of 255, about 30 percent black, and is drawn over the text
            // and the button.
            canvas.drawARGB(76,0,0,0);
        }
    }

    @Override
    public void refreshTheme() {
        // The redraw is requested even with no drawable, because the layer covers the whole view.
        invalidate();
    }
}
