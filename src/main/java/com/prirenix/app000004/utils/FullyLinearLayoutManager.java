/*
 * LinearLayoutManager that sizes its RecyclerView to the combined size of all its items instead of
 * the space offered. onMeasure runs every adapter position through measureItem, which fills the
 * shared measuredSizes array. It then sums the sizes along the orientation and takes the cross
 * size from the first item.
 */
package com.prirenix.app000004.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Scratch output for measureItem: index 0 is width and index 1 is height, each including
     * margins, overwritten for every item.
     */
    private int[] measuredSizes = new int[2];

    protected FullyLinearLayoutManager() {
        super(null);
    }

    /**
     * Gets a view for position i and measures it against the given specs, less this manager's
     * padding and according to the child's LayoutParams. It then writes the measured size plus
     * margins into measuredDimension. Any exception is printed, and the array keeps its previous
     * contents.
     */
    private void measureItem(RecyclerView.Recycler recycler, int i, int w, int h, int[] measuredDimension) {
        try {
            try {

                View view = recycler.getViewForPosition(i);// 得到view
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();// 得到view的layoutparam
                    // 获取child的width和height
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(w, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(h, getPaddingTop() + getPaddingBottom(), p.height);
                    // 设置child的width和height
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The view goes back to the recycler right after measuring, so the later
                    // layout pass can reuse it.
                    recycler.recycleView(view);// 注意即时回收
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int realHeight = 0;
        int realWidth = 0;
        for (int i = 0; i < getItemCount(); i++) {
            // Items are measured with UNSPECIFIED specs, so each takes its natural size rather
            // than being bounded by this view.
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i,
                    View.MeasureSpec.UNSPECIFIED), measuredSizes);

            // Horizontal lists add widths and take height from item 0; vertical lists add heights
            // and take width from item 0. For a vertical list with item heights of 40, 50 and 60
            // px, the content height is 150.
            if (getOrientation() == RecyclerView.HORIZONTAL) {// 水平方向
                width = width + measuredSizes[0];
                if (i == 0) {
                    height = measuredSizes[1];
                }
            } else {// 垂直方向
                height = height + measuredSizes[1];
                if (i == 0) {
                    width = measuredSizes[0];
                }
            }

        }
        // An EXACTLY spec keeps its given size. AT_MOST and UNSPECIFIED both take the summed
        // content size, even beyond the AT_MOST limit. With no items the content size is 0.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            realWidth = widthSize;
        } else {
            realWidth = width;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            realHeight = heightSize;
        } else {
            realHeight = height;
        }
        setMeasuredDimension(realWidth, realHeight);
    }
}
