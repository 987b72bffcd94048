/*
 * Animates a float from a start value to an end value with a linear interpolator, by default from
 * 0 to 1 over 200 ms. Callers set the range and listeners, then call start. Each animated value
 * goes to the value listener, and the finish of the run goes to the end listener.
 */
package com.prirenix.app000004.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class FloatAnimator {
    private ValueAnimator animator;
    private Interpolator interpolator = new LinearInterpolator();
    private long duration = 200;
    private float startValue = 0.0f;
    private float endValue = 1.0f;
    private OnValueChangeListener valueListener;
    private OnAnimationEndListener endListener;

    public void setRange(float start, float end, long duration) {
        this.startValue = start;
        this.endValue = end;
        this.duration = duration;
    }

    /**
     * Range and duration are read here, so setRange affects the next start, not a run already in
     * progress.
     */
    public void start() {
        // Only one run is active per instance. cancel() on a running ValueAnimator also delivers
        // onAnimationEnd, so restarting mid-run calls the end listener for the old run.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The listener fields are read on every frame, so listeners can be set or cleared
                // after start.
                if (valueListener == null){
                    return;
                }
                float value = (float)animation.getAnimatedValue();
                valueListener.onValueChanged(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires both for a natural finish and after a cancel, since ValueAnimator reports
                // end in both cases.
                if (endListener == null){
                    return;
                }
                endListener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public FloatAnimator() {
        interpolator = new LinearInterpolator();
    }

    /**
     * Passing null stops value callbacks without stopping the animation.
     */
    public void setValueListener(OnValueChangeListener valueListener) {
        this.valueListener = valueListener;
    }

    public void setEndListener(OnAnimationEndListener endListener) {
        this.endListener = endListener;
    }

    public interface OnValueChangeListener {
        void onValueChanged(float value);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(Animator animation);
    }
}
