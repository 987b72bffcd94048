/*
 * Shows a fixed prefix followed by characters that appear one at a time and then start over, like
 * looping dots. setAnimatedText must be called first: it splits the text into one-character
 * strings and builds the animator, and start and stop then only run or cancel it. The animator's
 * integer value is the index of the next character to append, and the cycle listener is told each
 * time the sequence wraps back to the prefix.
 */
package com.prirenix.app000004.progressdialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字逐个出现
 */
public class FadeInTextView extends AppCompatTextView {

    public interface OnCycleListener {
        void onCycleComplete();
    }

    private String prefix;
    private String[] chars;
    private int charCount;

    private StringBuffer buffer;
    private ValueAnimator animator;
    private Paint paint;
    /**
     * The index appended last; -1 means nothing has been appended yet in this run.
     */
    private int lastIndex;

    private long charInterval;
    private boolean running;

    private OnCycleListener cycleListener;

    public FadeInTextView(Context context) {
        this(context, null);
    }

    public FadeInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        new Rect();

        buffer = new StringBuffer();

        lastIndex = -1;

        charInterval = 700;

        running = false;

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    private void initAnimator() {
        // The animator is built once, so its range and duration come from the first
        // setAnimatedText call.
        if (animator != null) {
            return;
        }

        animator = ValueAnimator.ofInt(0, charCount);

        // One cycle spans charCount-1 steps; 3 characters at 700ms each give 1400ms.
        animator.setDuration((charCount - 1) * charInterval);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentIndex = (int) animation.getAnimatedValue();

                        // Many frames map to the same index, so a character is appended only when
                        // the index changes.
                        if (lastIndex != currentIndex) {
                            buffer.append(chars[currentIndex]);

                            lastIndex = currentIndex;

                            // At the last index the buffer is emptied right after appending, so
                            // that frame shows only the prefix. With "Loading." and "...", the
                            // text runs "Loading..", then "Loading...", then "Loading.".
                            if (lastIndex == charCount - 1) {
                                buffer.setLength(0);

                                if (cycleListener != null) {
                                    cycleListener.onCycleComplete();
                                }
                            }

                            setText(prefix + buffer.toString());
                        }
                    }
                });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is fixed to the prefix plus three dots in the paint's text size, so the view does
        // not resize as the dots appear.
        setWidth((int) paint.measureText(prefix+"..."));//设置字样最多长度
    }

    public boolean isRunning() {
        return running;
    }

    public FadeInTextView start() {
        if (animator != null) {
            running = true;
            // Clearing the buffer and lastIndex makes index 0 count as new on the first frame.
            buffer.setLength(0);

            lastIndex = -1;

            animator.start();
        }

        return this;
    }

    public FadeInTextView stop() {
        if (animator != null) {
            running = false;

            // Only the buffer is cleared; the text on screen stays as it was until the next
            // setText.
            buffer.setLength(0);

            animator.cancel();
        }

        return this;
    }

    public FadeInTextView setAnimatedText(String prefix, String animatedText) {
        // If either argument is null, nothing changes.
        if (prefix != null && animatedText != null) {

            // Copies the view's text size into the paint so that measureText in onMeasure matches
            // the drawn text.
            paint.setTextSize(getTextSize()); //设置文字大小
            this.prefix = prefix;

            setText(prefix);

            charCount = animatedText.length();

            chars = new String[charCount];

            for (int i = 0; i < charCount; i++) {
                chars[i] = animatedText.substring(i, i + 1);
            }

            initAnimator();
        }

        return this;
    }
}
