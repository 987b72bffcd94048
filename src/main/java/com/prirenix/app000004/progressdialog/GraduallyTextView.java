/*
 * Draws its own text one character at a time. A looping 0 to 100 animator sets progress, and
 * onDraw paints the characters already revealed at full alpha and the next one at an alpha that
 * rises within its slice. The view is an EditText made non-editable and unfocusable. start stores
 * the text and clears it so only the drawn copy shows; reset stops the animator and restores it.
 * onMeasure sizes the view to that copy's width and one line of font spacing.
 */
package com.prirenix.app000004.progressdialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 文字逐字渐显的加载文本
 */
public class GraduallyTextView extends AppCompatEditText {
    private Paint paint;
    private boolean animating;
    private float progress;
    private float stepPercent;
    private int textLength;
    private CharSequence originalText;
    private ValueAnimator animator;
    private int baseline = 0;
    private boolean idle = true;
    /**
     * Read only inside init, so a value from setDuration applies to the animator that the next
     * start builds.
     */
    private int duration = 2000;

    public GraduallyTextView(Context context) {
        super(context);
        init();
    }

    public GraduallyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraduallyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        setBackground(null);
        setCursorVisible(false);
        setFocusable(false);
        setEnabled(false);
        setFocusableInTouchMode(false);
        animator = ValueAnimator
                .ofFloat(0, 100.f)
                .setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // Each frame stores progress and invalidates so that onDraw repaints.
        animator.addUpdateListener(animator -> {
            progress = (float) animator.getAnimatedValue();
            invalidate();
        });
    }

    public void start() {
        // Ignored while a run is active. init rebuilds the paint and animator, which is how a new
        // duration takes effect.
        if (!idle) {
            return;
        }
        init();
        // Empty text leaves the view idle and not animating.
        if (getText() == null || TextUtils.isEmpty(getText().toString())) {
            return;
        }
        textLength = getText().length();
        animating = true;
        idle = false;
        originalText = getText();
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        // Casts first, then integer division: font spacing 40 plus 60dp at density 2 (120) gives
        // 160, and the baseline is 80.
        baseline = (int) ((int) paint.getFontSpacing() + DensityUtils.dpToPx(60)) / 2;
        setMinWidth(getWidth());
        // The text and hint are cleared so only onDraw's copy shows.
        setText("");
        setHint("");
        animator.start();
        // Each character gets an equal share of the 0 to 100 range; 4 characters give 25 each.
        stepPercent = 100.0f / textLength;
    }

    public void reset() {
        animating = false;
        idle = true;
        if (animator != null) {
            animator.end();
            animator.cancel();
            setText(originalText);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (idle) {
            return;
        }
        paint.setAlpha(255);
        // Characters whose index is below progress/stepPercent are fully revealed; at progress 60
        // with step 25, the first 2 are drawn opaque.
        if (progress / stepPercent >= 1) {
            canvas.drawText(String.valueOf(originalText), 0, (int) (progress / stepPercent), 0,
                    baseline, paint);
        }
        // The remainder sets the next character's alpha: 60 % 25 = 10, and 10/25 of 255 gives 102.
        paint.setAlpha((int) ((progress % stepPercent / stepPercent) * 255));
        // That character sits after the width of the preceding pos characters, measured with the
        // view's own paint.
        int pos = (int) (progress / stepPercent);
        // Once pos reaches textLength, all characters are opaque and no partial one is drawn.
        if (pos < textLength) {
            canvas.drawText(
                    String.valueOf(originalText.charAt(pos)),
                    0,
                    1,
                    getPaint().measureText(originalText.subSequence(0, pos).toString()),
                    baseline,
                    paint
            );
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored; the size always comes from the text and font spacing.
        paint.setTextSize(getTextSize());
        setMeasuredDimension(
                (int) paint.measureText(String.valueOf(originalText != null ? originalText : getText())),
                (int) paint.getFontSpacing()
        );
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Pause and resume apply only during a run, so a hidden view stops redrawing and later
        // continues from the same point.
        if (!animating) {
            return;
        }
        if (visibility == View.VISIBLE) {
            animator.resume();
        } else {
            animator.pause();
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isAnimating() {
        return animating;
    }
}
