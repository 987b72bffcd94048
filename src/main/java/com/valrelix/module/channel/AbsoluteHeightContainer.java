/*
 * Lays out children like a vertical LinearLayout but reports its own height as the sum of each
 * visible child's measured height plus that child's top and bottom margins. Width is taken
 * straight from the incoming spec's size. The edit screen uses it for the recommend container and
 * for each group wrapper, so a group's title and grid are counted at their full height.
 */
package com.valrelix.module.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 带有绝对高度的线性布局容器
 */
public class AbsoluteHeightContainer extends LinearLayout {

    public AbsoluteHeightContainer(Context context) {
        super(context);
    }

    public AbsoluteHeightContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsoluteHeightContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        // An UNSPECIFIED height spec lets each child report the height it wants instead of being
        // limited to the space the parent offers.
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                // 测量子 item 的高度
                measureChild(child, widthMeasureSpec, childHeightSpec);
                LinearLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
                // Example: two visible children of 40 and 100 px, each with 8 px top and bottom
                // margins, give 40+16+100+16 = 172 px. INVISIBLE and GONE children add nothing.
                height += child.getMeasuredHeight();

                // 加上 margin
                if (params != null) {
                    height += params.topMargin + params.bottomMargin;
                }
            }
        }

        setMeasuredDimension(width, height);
    }

}
