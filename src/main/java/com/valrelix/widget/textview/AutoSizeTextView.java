/*
 * Shrinks its text so it fits the space the parent offers. Defaults for the largest size, the
 * smallest size and the step come from dimension resources, and styled attributes can override
 * them. Each time onMeasure sees a new width or height, it stores them, and fitTextToBounds lowers
 * the size from the maximum until the wrapped text fits that height and getMaxLines().
 */
package com.valrelix.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.valrelix.ui.R;
import com.valrelix.utils.ScreenUtils;

/**
 * 文字自适应大小TextView
 */
public class AutoSizeTextView extends AppCompatTextView {
    private int maxTextSize;
    private int minTextSize;
    private int lineHeight;
    /**
     * Last offered spec sizes. fitTextToBounds wraps the text at lastWidth and compares its height
     * against lastHeight, so both must be set before it runs.
     */
    private int lastWidth;
    private int lastHeight;
    private int stepSize;

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        maxTextSize = context.getResources().getDimensionPixelSize(R.dimen.font_36);
        minTextSize = context.getResources().getDimensionPixelSize(R.dimen.font_16);
        stepSize = context.getResources().getDimensionPixelSize(R.dimen.dp_2);
        if (attrs != null) {
            // Indices 0, 1 and 2 are read as max, min and step. recycle must come after the last
            // read.
            TypedArray a = context.obtainStyledAttributes(attrs, com.prirenix.app000004.R.styleable.AutoSizeTextView, 0, 0);
            maxTextSize = a.getDimensionPixelSize(0, maxTextSize);
            minTextSize = a.getDimensionPixelSize(1, minTextSize);
            stepSize = a.getDimensionPixelSize(2, stepSize);
            a.recycle();
        }
        lineHeight = getLineHeight();
    }

    private void fitTextToBounds() {
        final TextPaint paint = getPaint();

        float textSize;

        // Tries sizes from max downward while they are above min. With max 30, min 10 and step 4
        // it tries 30, 26, 22, 18 and 14, and if none fits, textSize ends at 10. A step that does
        // not divide the range can end below min: with min 12, the same run still ends at 10.
        for (textSize = maxTextSize; textSize > minTextSize; textSize -= stepSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            int lines = ScreenUtils.countTextLines(getText(), paint, textSize, lastWidth, getResources().getDisplayMetrics());
            lineHeight = getLineHeight();
            int textHeight = lines * lineHeight;
            if (textHeight <= lastHeight && lines <= getMaxLines()) {
                break;
            }
        }

        // Applies the size the loop stopped at. When nothing fit, the loop steps past its last
        // tried size without setting it, so this call is what applies the final value.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Only a change in offered size causes a refit, so the setTextSize calls inside
        // fitTextToBounds, which can request another layout, do not refit again at an unchanged
        // size.
        if (lastWidth != width || lastHeight != height) {
            lastHeight = height;
            lastWidth = width;

            fitTextToBounds();
        }
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
