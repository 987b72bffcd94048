/*
 * An image view measured square: its width spec is reused as the height spec, so a cell given
 * exactly 300px of width also gets 300px of height.
 */
package com.prirenix.app000004.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView as tall as it is wide, for picture grids.
 */
public class SquareImageView2 extends AppCompatImageView {

    public SquareImageView2(Context context) {
        super(context);
    }

    public SquareImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
