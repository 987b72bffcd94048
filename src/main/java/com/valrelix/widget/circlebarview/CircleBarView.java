/*
 * Draws a round-capped arc gauge: a faint full track and a white progress arc over the same
 * bounds. startProgressAnimation turns a score into a sweep angle and drives progressSweep with a
 * ValueAnimator. Each frame invalidates, so onDraw redraws both arcs and then hands the progress
 * paint and the geometry to the optional listener.
 */
package com.valrelix.widget.circlebarview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Score ring: a 270-degree track open at the bottom, filled in proportion to the score (out of
 * 1000) by an animation. The listener may draw extra content each frame.
 */
public class CircleBarView extends View {

    public interface OnAnimationListener {
        void onDrawProgress(Paint paint, float cx, float cy, float radius);
    }

    /**
     * Canvas angles run clockwise from three o'clock, so 135° starts at the bottom left and a 270°
     * sweep ends at the bottom right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final float MAX_VALUE = 1000f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progressSweep;
    private OnAnimationListener animationListener;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both arcs are 8 dp wide; onDraw takes half of this off the radius so the stroke stays
        // inside the view.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(60, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.WHITE);
    }

    public void setOnAnimationListener(OnAnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Fills the ring from empty up to value over duration milliseconds.
     */
    public void startProgressAnimation(int value, int duration) {
        // Scores above 1000 are capped; 500 gives a target sweep of 135°.
        float target = SWEEP_ANGLE * Math.min(value, MAX_VALUE) / MAX_VALUE;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            progressSweep = (float) animation.getAnimatedValue();
            invalidate();
        });
        // Each call starts a new animator from an empty ring.
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = trackPaint.getStrokeWidth() / 2;
        float radius = Math.min(getWidth(), getHeight()) / 2f - half;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(bounds, START_ANGLE, progressSweep, false, progressPaint);
        if (animationListener != null) {
            // The listener receives the progressPaint field itself, so any change it makes also
            // applies to the progress arc of later frames.
            animationListener.onDrawProgress(progressPaint, cx, cy, radius);
        }
    }
}
