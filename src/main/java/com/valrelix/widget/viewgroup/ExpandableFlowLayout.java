/*
 * Lays children out left to right and wraps to a new row when a child no longer fits; every row is
 * a fixed rowHeight tall. Collapsed, it shows at most maxLines rows, hides whatever overflows and
 * keeps room on the last row for an optional toggle view. Expanded, it shows every child and hides
 * the toggle. onMeasure decides each child's visibility and the row count, then onLayout places
 * the visible children by the same wrapping rule, and tapping the toggle flips the mode.
 */
package com.valrelix.widget.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000004.R;

public class ExpandableFlowLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;
    private int maxLines;
    private int rowHeight;
    private View toggleView;
    /**
     * onMeasure rewrites the visibility of every child from this flag, so setVisibility calls made
     * on children from outside are overridden on the next measure.
     */
    private boolean expanded = false;

    /**
     * The toggle is appended after the existing children. Collapsed mode relies on it coming after
     * the first overflowing child; if it comes earlier, the measure loop hides it.
     */
    public void addToggleView(View toggleView, LayoutParams layoutParams) {
        this.toggleView = toggleView;
        addView(toggleView, layoutParams);
        this.toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setExpand only stores the flag and requests no layout itself.
                setExpand(!expanded);

                if (expanded) {
                    ExpandableFlowLayout.this.toggleView.setVisibility(GONE);
                } else {
                    ExpandableFlowLayout.this.toggleView.setVisibility(VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int itemLeft = getPaddingLeft();
        int itemTop = getPaddingTop();
        int paddingRight = getPaddingRight();

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childW = child.getMeasuredWidth();
                final int childH = child.getMeasuredHeight();
                // Rows advance by rowHeight, not by the child's measured height, which matches the
                // height onMeasure reports.
                if (itemLeft + childW + paddingRight > width) {
                    // next line
                    itemLeft = getPaddingLeft();
                    itemTop += rowHeight + verticalSpacing;
                }

                child.layout(itemLeft, itemTop, itemLeft + childW, itemTop + childH);
                itemLeft += childW + horizontalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a desired size of 0, resolveSize returns the spec size only for an exact spec and 0
        // otherwise, so the parent is expected to fix the width.
        int widthSize = resolveSize(0, widthMeasureSpec);
        final int paddingL = getPaddingLeft();
        int itemLeft = paddingL;
        final int paddingT = getPaddingTop();
        int itemTop = paddingT;
        final int paddingR = getPaddingRight();
        final int paddingB = getPaddingBottom();

        int lines;
        if (expanded) {
            lines = 1;
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child == toggleView) {
                    child.setVisibility(GONE);
                } else {
                    child.setVisibility(VISIBLE);
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    int childWidth = child.getMeasuredWidth();
                    if (itemLeft + childWidth + paddingR > widthSize) {
                        // A wrapped child starts the new row, so the next position is just past
                        // it.
                        itemLeft = paddingL + childWidth + horizontalSpacing;
                        lines++;
                    } else {
                        itemLeft += childWidth + horizontalSpacing;
                    }
                }
            }
        } else {
            int toggleWidth = 0;
            int itemCount = getChildCount();
            if (toggleView != null) {
                toggleView.setVisibility(VISIBLE);
                measureChild(toggleView, widthMeasureSpec, heightMeasureSpec);
                toggleWidth = toggleView.getMeasuredWidth();

            }
            lines = 1;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // itemCount starts at the child count, so this branch is skipped until an overflow
                // sets it to the overflowing index; after that, every later child is hidden.
                if (i > itemCount) {
                    if (child != toggleView) {
                        child.setVisibility(GONE);
                    }
                } else {
                    if (child != toggleView) {
                        child.setVisibility(VISIBLE);
                        measureChild(child, widthMeasureSpec, heightMeasureSpec);
                        int childWidth = child.getMeasuredWidth();
                        // On the last allowed row the limit shrinks to leave room for the toggle:
                        // with width 300, no padding, spacing 5 and toggle width 40, a child must
                        // end by 255.
                        if (itemLeft + childWidth + paddingR > (lines == maxLines ? (widthSize - horizontalSpacing - toggleWidth) : widthSize)) {
                            // next line
                            itemLeft = paddingL + childWidth + horizontalSpacing;
                            lines++;
                            if (lines > maxLines) {
                                child.setVisibility(GONE);
                                // hide every later child
                                itemCount = i;
                            }
                        } else {
                            itemLeft += childWidth + horizontalSpacing;
                        }
                    } else {
                        child.setVisibility(GONE);
                    }
                }
            }
            // The toggle stays visible only when some child overflowed past maxLines.
            if (toggleView != null) {
                if (lines <= maxLines) {
                    toggleView.setVisibility(GONE);
                }
            }
            // Counting the overflowing child pushed lines to maxLines + 1; clamping keeps the
            // height to the rows actually shown.
            if (lines > maxLines) {
                lines = maxLines;
            }
        }
        // For 3 rows with rowHeight 64, verticalSpacing 5 and no padding, this gives 64*3 + 2*5 =
        // 202.
        int heightSize = paddingT + rowHeight * lines
                + (lines - 1) * verticalSpacing + paddingB;
        setMeasuredDimension(widthSize, resolveSize(heightSize, heightMeasureSpec));
    }

    public void setExpand(boolean expanded) {
        this.expanded = expanded;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public ExpandableFlowLayout(Context context) {
        super(context);
    }

    public ExpandableFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index in the styleable's declared order. The defaults are raw
        // pixels (spacing 5, row height 64) and 3 lines. The one-argument constructor reads none,
        // so all four stay at 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableFlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(0, 5);
            verticalSpacing = a.getDimensionPixelSize(3, 5);
            maxLines = a.getInt(2, 3);
            rowHeight = a.getDimensionPixelSize(1, 64);
        } finally {
            a.recycle();
        }
    }
}
