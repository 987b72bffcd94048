/*
 * Shows past search words as tappable chips in an expandable flow layout, followed by a toggle
 * chip, with a delete control that clears the stored history and hides the section.
 * onFinishInflate reads the sizes, colors and child views, so this view must be inflated from a
 * layout that contains rl_search_history_delete and search_history_content. addHistoryItems and
 * the chips depend on the fields set there. Tapping a chip calls the presenter's startSearch with
 * mode 0 and the word, so setPresenter must run first.
 */
package com.valrelix.module.search.normal.section;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.module.search.SearchPresenter;
import com.valrelix.module.search.normal.SearchHistoryItem;
import com.valrelix.widget.viewgroup.ExpandableFlowLayout;

import java.util.List;

public class SearchHistorySection extends RelativeLayout {
    /**
     * This field and those below it up to expandBackground are set in onFinishInflate and are not
     * ready before inflation finishes.
     */
    private ExpandableFlowLayout flowLayout;
    private int textColor;
    private int textSize;
    private int itemHeight;
    private GradientDrawable expandBackground;
    private SearchPresenter presenter;

    public SearchHistorySection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchHistorySection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHistorySection(Context context) {
        super(context);
    }

    /**
     * Adds one wrapped chip per word and then one toggle chip, without removing any existing
     * children; a repeated word in the list gives a repeated chip.
     */
    public void addHistoryItems(List<String> keywords) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.itemHeight);
        for (String v : keywords) {
            this.flowLayout.addView(wrapInLayout(createHistoryItem(v)), params);
        }
        this.flowLayout.addToggleView(wrapInLayout(createExpandButton()), params);
    }

    /**
     * The RelativeLayout wrapper lets the chip keep its wrapped width at the fixed item height
     * inside the flow layout.
     */
    private RelativeLayout wrapInLayout(TextView view) {
        RelativeLayout parent = new RelativeLayout(getContext());
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.itemHeight));
        return parent;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.textColor = getResources().getColor(R.color.text_color_gray_01);
        this.textSize = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.font_28);
        this.itemHeight = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_32);
        this.expandBackground = new GradientDrawable();
        this.expandBackground.setColor(getResources().getColor(com.valrelix.ui.R.color.card_color_01));
        this.expandBackground.setShape(GradientDrawable.RECTANGLE);
        this.expandBackground.setCornerRadius((float) getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_16));
        // Clears the stored history and hides the whole section; the chips already added stay in
        // the flow layout.
        findViewById(R.id.rl_search_history_delete).setOnClickListener((v) -> {
            CommonUtils.clearSearchHistory(this.getContext());
            this.setVisibility(View.GONE);
        });
        this.flowLayout = findViewById(R.id.search_history_content);
        // The flow layout starts collapsed.
        this.flowLayout.setExpand(false);
    }

    public void setPresenter(SearchPresenter p) {
        this.presenter = p;
    }

    private SearchHistoryItem createHistoryItem(String text) {
        SearchHistoryItem item = new SearchHistoryItem(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(this.textColor);
        // The tag holds the word, and the click handler reads it back from the view rather than
        // from the text.
        item.setTag(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
        item.setOnClickListener((v) -> {
            this.presenter.startSearch(0, (String) v.getTag());
        });
        return item;
    }

    private TextView createExpandButton() {
        SearchHistoryItem item = new SearchHistoryItem(getContext());
        item.setText(R.string.search_section_history_expand);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(getResources().getColor(com.valrelix.ui.R.color.text_color_gray_03));
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.font_24));
        item.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.p_arrow_icon_open), null);
        // Every expand button shares this one drawable. The side padding is half the item height;
        // for example, a 64px item height gives 32px on each side.
        item.setBackground(this.expandBackground);
        item.setPadding(this.itemHeight / 2, 0, this.itemHeight / 2, 0);
        return item;
    }
}
