/*
 * An image view that can tint its content with a mask color, clip it to an oval or rounded corners
 * with an optional border, and keep a width-to-height ratio. Each feature is handled by its own
 * helper built from the same XML attributes. Drawing uses an offscreen layer only when masking or
 * rounding is active.
 */
package com.obribex.uimode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obribex.uimode.api.ThemeAware;

public class MaskImageView extends AppCompatImageView implements ThemeAware {

    private MaskHelper maskHelper;
    private RoundHelper roundHelper;
    private RatioHelper ratioHelper;

    public MaskImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maskHelper = new MaskHelper(context, attrs);
        ratioHelper = new RatioHelper(context, attrs);
        roundHelper = new RoundHelper(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!maskHelper.hasMask() && !roundHelper.isRounded()) {
            super.onDraw(canvas);
        } else {
            int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
                    null, Canvas.ALL_SAVE_FLAG);
            // draw content.
            super.onDraw(canvas);

            maskHelper.drawMask(canvas);
            // Rounding runs after the mask, so the corners it erases also lose the mask color.
            roundHelper.drawRound(canvas, this);

            canvas.restoreToCount(count);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are adjusted from the original specs before the normal image measurement
        // runs.
        super.onMeasure(
                ratioHelper.adjustWidth(widthMeasureSpec, heightMeasureSpec, getLayoutParams()),
                ratioHelper.adjustHeight(widthMeasureSpec, heightMeasureSpec, getLayoutParams())
        );
    }


    @Override
    public void refreshTheme() {
        // With no drawable set, nothing is recolored or invalidated.
        if (getDrawable() != null) {
            maskHelper.updateMaskColor();
            roundHelper.updateBorderColor();
            invalidate();
        }
    }
}
