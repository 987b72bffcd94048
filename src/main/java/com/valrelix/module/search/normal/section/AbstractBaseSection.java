/*
 * A list view that shows one section of search results: an optional bold header, one row per item,
 * and an optional footer that leads to more results. Subclasses supply the row view, the view
 * holder, the binding, the header label and the footer listener. The inner adapter calls
 * createItemView and createViewHolder only when it gets no recycled view, and it calls
 * bindViewHolder on every row. The first setItems builds the adapter and adds the header and
 * footer, so showHeader and showFooter must be set before that call; later calls only refresh the
 * adapter. Unless measureDisabled is set, the view then sets its own height to the sum of its row
 * heights.
 */
package com.valrelix.module.search.normal.section;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseEntity;
import com.valrelix.module.search.SearchPresenter;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.widget.listview.BaseListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * T is the item type that the adapter casts out of the raw items list, and H is the holder kept in
 * each row view's tag.
 */
public abstract class AbstractBaseSection<T extends BaseEntity, H extends RecyclerView.ViewHolder> extends BaseListView {
    protected SectionAdapter adapter;
    protected String keyword;
    /**
     * Only stored here; the base class never reads it, and subclasses decide in
     * getFooterOnClickListener whether to use it.
     */
    protected OnClickListener footerClickListener;
    /**
     * Each setItems call replaces this with a fresh copy, and the adapter reads it directly, so it
     * stays null until the first setItems.
     */
    protected List items;
    protected boolean showFooter = false;
    protected boolean showHeader = true;
    protected boolean showFooterDivider = true;
    /**
     * When true, setItems leaves the view's height as it is instead of calling
     * adjustHeightToContent.
     */
    protected boolean measureDisabled = false;
    protected SearchPresenter presenter;

    public abstract H createViewHolder(View view);

    public abstract void bindViewHolder(T item, H holder, int position);

    public abstract String getHeaderLabel();

    public abstract OnClickListener getFooterOnClickListener();

    public abstract View createItemView(ViewGroup parent);

    /**
     * Runs once, when setItems first creates the adapter, so showFooter and showFooterDivider only
     * count if they are set before that call.
     */
    private void addFooter() {
        if (!this.showFooter) {
            return;
        }
        View v = LayoutInflater.from(getContext()).inflate(R.layout.search_section_footer, this, false);
        LinearLayout footer = (LinearLayout) v.findViewById(R.id.search_section_footer);
        TextView footerLabel = (TextView) v.findViewById(R.id.search_section_footer_label);
        View footerDivider = v.findViewById(R.id.search_section_footer_divider);
        // Subclasses may override getFooterLabel, so the text can differ from the formatted
        // default.
        footerLabel.setText(getFooterLabel());
        footerLabel.setVisibility(View.VISIBLE);
        if (this.showFooterDivider) {
            footerDivider.setVisibility(View.VISIBLE);
        } else {
            footerDivider.setVisibility(View.GONE);
        }
        footer.setOnClickListener(getFooterOnClickListener());
        // The width is the cached screen width, so the footer spans the
        // screen and takes its own height.
        v.setLayoutParams(new AbsListView.LayoutParams(ScreenUtils.getCachedScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(v);
    }

    /**
     * Builds the header in code rather than from a layout; like the footer, it is added only once,
     * before the adapter is set.
     */
    protected void addHeader() {
        if (!this.showHeader) {
            return;
        }
        TextView header = new TextView(getContext());
        header.setText(getHeaderLabel());
        header.setTextColor(getResources().getColor(com.valrelix.ui.R.color.black_light));
        // The unit is pixels, since the dimension is already resolved to pixels.
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.font_30));
        header.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        header.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        int vPadding = getResources().getDimensionPixelSize(R.dimen.dp_10);
        int hPadding = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_16);
        header.setPadding(hPadding, vPadding, hPadding, vPadding);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(header);
    }

    /**
     * Puts the header label into the footer string resource, for example to produce a "more" line
     * for that section; Locale.CHINA fixes how the format renders numbers.
     */
    public String getFooterLabel() {
        return String.format(Locale.CHINA,
                getResources().getString(R.string.search_section_footer),
                getHeaderLabel());
    }

    /**
     * The keyword is stored before the items, so the rows bound during this call already highlight
     * the new keyword.
     */
    public void setItemsWithKeyword(List items, boolean showFooter, String keyword) {
        this.keyword = keyword;
        setItemsAndShowFooter(items, showFooter);
    }

    public void setItemsAndShowFooter(List items, boolean showFooter) {
        this.showFooter = showFooter;
        setItems(items);
    }

    /**
     * Copying means later changes to the caller's list do not reach the adapter until the next
     * setItems; a null list makes addAll throw NullPointerException.
     */
    public void setItems(List items) {
        this.items = new ArrayList();
        this.items.addAll(items);
        if (this.adapter == null) {
            this.adapter = new SectionAdapter();
            // The header and footer are added before setAdapter, and only on this first pass, so
            // they are never rebuilt later.
            addHeader();
            addFooter();
            setAdapter(this.adapter);
            // With a divider height of 0, the divider term in adjustHeightToContent adds nothing.
            setDividerHeight(0);
        } else {
            this.adapter.notifyDataSetChanged();
        }
        if (!this.measureDisabled) {
            adjustHeightToContent();
        }
    }

    /**
     * Builds every row fresh with getView(i, null, this), measures it at most as wide as the view
     * and with no height limit, and sums the heights. The header and footer are not counted. For
     * example, three 120px rows with divider 0 give 360px.
     */
    private void adjustHeightToContent() {
        if (this.adapter == null) {
            return;
        }
        int totalHeight = 0;
        // The height spec is UNSPECIFIED, so each row
        // reports its natural height.
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        for (int i = 0; i < this.adapter.getCount(); i++) {
            View itemView = this.adapter.getView(i, null, this);
            itemView.measure(widthSpec, MeasureSpec.UNSPECIFIED);
            totalHeight += itemView.getMeasuredHeight();
        }
        // Layout params are null until the view has them, for example before it is added to a
        // parent; in that case the height is left unchanged.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // The divider term uses count minus one gaps; with zero items and divider 0, the
            // height becomes 0.
            params.height = totalHeight + (getDividerHeight() * (this.adapter.getCount() - 1));
            setLayoutParams(params);
        }
    }

    public void setPresenter(SearchPresenter p) {
        this.presenter = p;
    }

    /**
     * Runs for sections inflated from XML. An empty StateListDrawable as the selector means rows
     * show no pressed or selected highlight.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        setDividerHeight(0);
        setSelector(new StateListDrawable());
    }

    // Measure with a practically unbounded height so every row is laid out
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size below the two mode bits of a MeasureSpec, so the
        // large value is not misread as a mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * This has an effect only before the first setItems, because addHeader checks it just once.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * As with the header, changing this after the adapter exists neither adds nor removes a
     * footer.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public AbstractBaseSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbstractBaseSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractBaseSection(Context context) {
        super(context);
    }

    /**
     * Used by sections that are built in code; the other constructors leave the presenter null
     * until setPresenter is called.
     */
    public AbstractBaseSection(Context context, SearchPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    public void setFooterOnClickListener(OnClickListener footerOnClickListener) {
        this.footerClickListener = footerOnClickListener;
    }

    public void setShowFooterDivider(boolean showFooterDivider) {
        this.showFooterDivider = showFooterDivider;
    }

    /**
     * Reads the outer items field directly, and the item id is simply the position.
     */
    public class SectionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int i) {
            return (T) items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            T item = (T) items.get(i);
            H holder;
            // New views get their holder stored in the tag, and recycled views read it back, so
            // nothing else should overwrite a row's tag.
            if (view == null) {
                view = createItemView(viewGroup);
                holder = createViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (H) view.getTag();
            }
            bindViewHolder(item, holder, i);
            return view;
        }
    }
}
