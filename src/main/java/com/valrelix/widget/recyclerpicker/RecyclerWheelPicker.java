/*
 * Vertical list styled as a five-row wheel: each row is a 44 dp TextView, the view is forced to
 * five rows tall, and two rows of padding at each end let the snap helper centre any row. Every
 * scroll event and state change runs updateSelection. It finds the row crossing the vertical
 * centre, recolours visible rows when that row changes, reports to the scroll listener, and asks
 * for more rows when the last row is centred. loading is set there and cleared only by reset().
 */
package com.valrelix.widget.recyclerpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valrelix.model.forum.WheelPickerData;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker on a RecyclerView: five rows visible, the middle one is the selection and the
 * list snaps to it. Reaching the last row asks the OnLoadMoreListener for more rows once, until
 * reset() ends that load.
 */
public class RecyclerWheelPicker extends RecyclerView {

    public interface OnWheelScrollListener {
        /**
         * position is the row in the middle, or -1 when none is.
         */
        void onWheelScrolled(RecyclerWheelPicker view, boolean scrolling, int position, boolean dragging);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int VISIBLE_ROWS = 5;

    private final List<WheelPickerData> items = new ArrayList<>();
    private final int rowHeight;
    private final LinearLayoutManager layoutManager;
    private OnWheelScrollListener wheelScrollListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private int selectedPosition = -1;

    public RecyclerWheelPicker(Context context) {
        this(context, null);
    }

    public RecyclerWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // rowHeight drives the row layout params, the padding and the measured height, which keeps
        // all three in step; at density 3 it is 132 px.
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        setAdapter(new WheelAdapter());
        new LinearSnapHelper().attachToRecyclerView(this);
        // Two blank rows above and below let the first and last rows reach the middle.
        setPadding(0, rowHeight * (VISIBLE_ROWS / 2), 0, rowHeight * (VISIBLE_ROWS / 2));
        setClipToPadding(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateSelection();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                updateSelection();
            }
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced, so the view is always exactly five rows tall, 660
        // px at density 3.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(rowHeight * VISIBLE_ROWS, MeasureSpec.EXACTLY));
    }

    public void setOnWheelScrollListener(OnWheelScrollListener listener) {
        this.wheelScrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setData(List<WheelPickerData> data) {
        items.clear();
        items.addAll(data);
        // Full replacement returns the wheel to the first row. The selection update is posted
        // rather than run now, because the children on screen still hold the old rows until the
        // pending layout runs.
        getAdapter().notifyDataSetChanged();
        scrollToPosition(0);
        post(this::updateSelection);
    }

    public void addData(List<WheelPickerData> data) {
        int start = items.size();
        items.addAll(data);
        // Appends without moving the wheel and without clearing loading; reset() is still needed
        // before another load-more.
        getAdapter().notifyItemRangeInserted(start, data.size());
    }

    /**
     * Ends a load-more, so reaching the last row may ask for more again.
     */
    public void reset() {
        loading = false;
    }

    private void updateSelection() {
        // At density 3 the centre is 330 px, and at rest row 0 spans 264 to 396, so row 0 is
        // found; a centre with no row under it leaves -1.
        int center = getHeight() / 2;
        int position = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() <= center && child.getBottom() > center) {
                position = getChildAdapterPosition(child);
                break;
            }
        }
        // Colours change only when the centred row changes; onBindViewHolder also uses rowColor,
        // so rebound rows match.
        if (position != selectedPosition) {
            selectedPosition = position;
            // Recolour the rows on screen; notifying the adapter is not allowed during a scroll.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ((TextView) child).setTextColor(rowColor(getChildAdapterPosition(child)));
            }
        }
        // Called on every scroll event even when the position is unchanged; scrolling is true
        // while dragging and while settling.
        if (wheelScrollListener != null) {
            wheelScrollListener.onWheelScrolled(this, getScrollState() != SCROLL_STATE_IDLE, position,
                    getScrollState() == SCROLL_STATE_DRAGGING);
        }
        // Fires when the centred row is the last one; loading blocks repeats while the wheel rests
        // there.
        if (!loading && loadMoreListener != null && !items.isEmpty() && position == items.size() - 1) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    private int rowColor(int position) {
        // Dark grey for the selected row, light grey for the rest.
        return position == selectedPosition ? Color.rgb(51, 51, 51) : Color.rgb(170, 170, 170);
    }

    private class WheelAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            // ViewHolder is abstract, hence the empty subclass; the TextView is the whole row,
            // which the cast in updateSelection relies on.
            return new ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(items.get(position).data);
            textView.setTextColor(rowColor(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
