/*
 * Draws the Sketch image as usual, then in night mode fills the view with black at alpha 76 of 255
 * (about 30%) to dim it. refreshTheme invalidates only when a drawable is set, so that onDraw
 * checks the mode again.
 */
package com.valrelix.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.obribex.uimode.api.ThemeAware;
import com.valrelix.uimode.UiModeManager;

import me.panpf.sketch.SketchImageView;

public class MaskSketchImageView extends SketchImageView implements ThemeAware {
    public MaskSketchImageView(Context context) {
        this(context, null);
    }

    public MaskSketchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskSketchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (UiModeManager.isNightMode()) {
            canvas.drawARGB(76, 0, 0, 0);
        }
    }

    @Override
    public void refreshTheme() {
        if(getDrawable() != null){
            invalidate();
        }
    }
}
