/*
 * Keeps the grid at its full content height instead of a scrolling window. The height spec passed
 * to GridView is replaced with AT_MOST and the largest size a MeasureSpec can hold, so GridView
 * adds up the heights of all its rows when it measures.
 */
package com.valrelix.ui.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 无滚动条的GridView
 */
public class NoneScrollBarGridView extends GridView {

    public NoneScrollBarGridView(Context context) {
        super(context);
    }

    public NoneScrollBarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoneScrollBarGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 fits the value into a spec's 30-bit size field. AT_MOST with that
        // bound lets the grid take as much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
