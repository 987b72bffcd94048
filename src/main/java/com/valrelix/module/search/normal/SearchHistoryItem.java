/*
 * Draws a pill-shaped text chip that sets its own size when measured: a fixed height from a
 * dimension resource and a width that follows its text. It builds a rounded background on the
 * first measure.
 */
package com.valrelix.module.search.normal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valrelix.ui.R;

public class SearchHistoryItem extends AppCompatTextView {
    /**
     * Read in a field initializer, which runs after the superclass constructor whichever
     * constructor is used.
     */
    private int height = getResources().getDimensionPixelSize(R.dimen.dp_32);
    private GradientDrawable background;

    public SearchHistoryItem(Context context) {
        super(context);
    }

    public SearchHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHistoryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setMeasuredDimension below replaces this result, so the width and height specs from the
        // parent have no effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int textWidth = 0;
        textWidth += getPaint().measureText(String.valueOf(getText()));
        // Width is the text width plus one extra height, e.g. 200 px of text at a 96 px height
        // gives 296 x 96, plus any compound drawable with its padding.
        int w = textWidth + height + getCompoundPaddingLeft() - getPaddingLeft() + getCompoundPaddingRight() - getPaddingRight();
        setMeasuredDimension(w, height);
        // Created once and then reused on later measures. A radius of half the height, such as 48
        // px for 96 px, rounds both ends fully.
        if (null == background) {
            background = new GradientDrawable();
            background.setColor(getResources().getColor(R.color.card_color_01));
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(height / 2);
            setBackground(background);
        }
    }
}
