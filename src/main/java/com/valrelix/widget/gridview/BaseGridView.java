/*
 * GridView that sizes its height to show every row at once. It uses a fixed row height instead of
 * measuring children. The row count is the item count divided by the column count, rounded up, and
 * the height adds vertical padding and spacing between rows. With no adapter, no items or a
 * non-positive column count, it measures as a normal GridView.
 */
package com.valrelix.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.valrelix.ui.R;

public class BaseGridView extends GridView {
    private int itemHeight;

    public BaseGridView(Context context) {
        this(context, null);
    }

    public BaseGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemHeight = 0;
        loadItemHeight();
    }

    private void loadItemHeight() {
        // Pixel size from a dimension resource. setItemHeight overrides it but does not request a
        // layout, so the change shows at the next measure.
        itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dp_34);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int count = adapter.getCount();
        if (count <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int columns = getNumColumns();
        // A non-positive column count falls back to the default measure instead of dividing by
        // zero.
        if (columns <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Ceiling division: 7 items in 3 columns gives 2 + 1 = 3 rows. The width is taken from the
        // spec size regardless of its mode.
        int rows = (count / columns) + (count % columns > 0 ? 1 : 0);
        // Spacing is counted only between rows, and top and bottom padding are added: 3 rows of 34px
        // with 8px spacing and no padding gives 102 + 16 = 118.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), ((rows * itemHeight) + getPaddingTop() + getPaddingBottom()) + (getVerticalSpacing() * (rows - 1)));
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }
}
