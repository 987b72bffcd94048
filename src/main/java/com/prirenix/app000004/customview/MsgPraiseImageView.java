/*
 * Draws CircleImageView's circular image, then strokes a white ring over its edge when a positive
 * border width is set. With width 0 it looks just like a plain CircleImageView.
 */
package com.prirenix.app000004.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Round avatar in the praise rows, with a white ring so overlapping avatars stay apart.
 */
public class MsgPraiseImageView extends CircleImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public MsgPraiseImageView(Context context) {
        super(context);
        init();
    }

    public MsgPraiseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * The width is in pixels as passed, and invalidate redraws the view with the new ring.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // whole ring inside the circle. With radius 50 and width 4, the ring is drawn at 48
            // and covers 46 to 50.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getRadius() - borderWidth / 2f, borderPaint);
        }
    }
}
