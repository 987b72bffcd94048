/*
 * Draws the image through a circular clip centred in the view, with a radius of half the shorter
 * side; subclasses read the same radius through getRadius.
 */
package com.prirenix.app000004.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to the largest circle that fits its bounds.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For a 200×120 view this gives 60, so the circle touches the top and bottom edges and leaves
     * the side corners blank.
     */
    protected float getRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, getRadius(), Path.Direction.CW);
        // Saving first and restoring to that count afterwards keeps the clip off anything drawn
        // later on this canvas, such as the ring MsgPraiseImageView strokes after calling this
        // method.
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
