/*
 * Shows a row of channel tabs in a TabLayout and keeps the look of the chosen tab (visible
 * indicator, selected colour, bold larger text) in step with an optional ViewPager.
 * onFinishInflate must run first to find the TabLayout. setModel then builds one inflated tab view
 * per channel name and, when resetMargin is set, widens each tab either toward a fifth of the
 * usable screen width or to its text plus padding; after that it listens for tab changes.
 * setViewPager adds page callbacks, and both callback paths restyle tabViews by position and share
 * selectedIndex, the position currently drawn as selected. refreshTheme repaints the colours, and
 * release detaches both listeners.
 */
package com.valrelix.widget.tabbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valrelix.module.channel.ChannelEditActivity;
import com.valrelix.ui.R;
import com.valrelix.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

public class ChannelTabBar extends RelativeLayout implements TabLayout.BaseOnTabSelectedListener, ViewPager.OnPageChangeListener, com.obribex.uimode.api.ThemeAware {
    private ChannelTabBarModel model;
    private BaseTabLayout tabLayout;
    /**
     * Custom tab views in tab order, so a tab's position indexes straight into this list.
     */
    private List<View> tabViews;
    /**
     * Position currently styled as selected; the callbacks read it as the old selection before
     * overwriting it.
     */
    private int selectedIndex;
    private ViewPager viewPager;
    private int selectedColor;
    private int unselectedColor;
    private int extraTabWidth;
    private View divider;

    public ChannelTabBar(Context context) {
        super(context);
    }

    public ChannelTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setModel(ChannelTabBarModel model) {
        if (model == null) {
            // Fails fast on a null model, before any field is touched.
            throw new NullPointerException("channelTabBarModel");
        }
        this.model = model;
        selectedColor = getResources().getColor(com.prirenix.app000004.R.color.text_color_gray_01);
        unselectedColor = getResources().getColor(com.prirenix.app000004.R.color.text_color_gray_02);
        extraTabWidth = getResources().getDimensionPixelSize(R.dimen.dp_35);

        RelativeLayout tabManager = findViewById(com.prirenix.app000004.R.id.channel_tab_manager);
        if (tabManager != null) {
            if (this.model.tabEditable) {
                // The listener reads this.model when clicked, so it uses the model current at
                // click time and passes its channelTabBarType as the "type" extra.
                tabManager.setOnClickListener(view -> {
                    Intent intent = new Intent(getContext(), ChannelEditActivity.class);
                    intent.putExtra("type", this.model.getChannelTabBarType());
                    getContext().startActivity(intent);
                });
            } else {
                tabManager.setVisibility(GONE);
            }
        }
        selectedIndex = this.model.getSelectedIndex();
        // A fresh list on each call, filled by the layout methods in the same order the tabs are
        // added.
        tabViews = new ArrayList<>(model.getChannelNames().size());
        if (this.model.fit) {
            layoutTabsEqually();
        } else {
            layoutTabsWrapped();
        }

    }

    private void layoutTabsEqually() {
        // Example: on a 1080 px screen where the dp_16 and dp_40 dimensions come to 48 px and 120
        // px, (1080 - 96 - 120) / 5 gives 172 px per tab, the integer division dropping the
        // remainder.
        int singleTabWidth = (ScreenUtils.getCachedScreenWidth() - 2 * getResources().getDimensionPixelSize(R.dimen.dp_16) - getResources().getDimensionPixelSize(R.dimen.dp_40)) / 5;
        tabLayout.setTabMode(model.getTabMode());
        tabLayout.setSaveEnabled(true);
        int size = model.getChannelNames().size();
        tabLayout.removeAllTabs();
        for (int i = 0; i < size; i++) {
            TabLayout.Tab tab = tabLayout.newTab();

            View tabView = LayoutInflater.from(getContext()).inflate(com.prirenix.app000004.R.layout.channel_tab_bar_item, this, false);
            tabViews.add(tabView);
            tab.setCustomView(tabView);
            TextView tabText = tabView.findViewById(com.prirenix.app000004.R.id.channel_tab_text);
            View indicator = tabView.findViewById(com.prirenix.app000004.R.id.channel_tab_indicator);
            tabText.setText(model.getChannelNames().get(i));
            if (selectedIndex == i) {
                indicator.setVisibility(View.VISIBLE);
                tabText.setTextColor(selectedColor);
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_36));
                // Styling is applied by hand rather than through onTabSelected: on the first build
                // this bar becomes a listener only after the loop, and on later builds this
                // position equals selectedIndex, which onTabSelected ignores.
                tabLayout.addTab(tab, true);
            } else {
                indicator.setVisibility(View.INVISIBLE);
                tabText.setTextColor(unselectedColor);
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_30));
                tabLayout.addTab(tab, false);
            }
            if (model.isResetMargin()) {
                if (i == size - 1) {
                    // Measuring with UNSPECIFIED specs gives the view's natural content width
                    // before any layout pass.
                    tabView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int width = tabView.getMeasuredWidth();
                    // Example: with singleTabWidth 172 and a natural width of 100, the last tab
                    // gets 100 + 72 / 3 = 124; a natural width of 200 gives 200 + (-28 / 3) = 191,
                    // since the division truncates toward zero.
                    tab.view.setMinimumWidth(width + (singleTabWidth - width) / 3);
                } else {
                    // Every other tab gets a minimum of exactly one share; tab.view is the
                    // TabLayout's own view that wraps the custom view.
                    tab.view.setMinimumWidth(singleTabWidth);
                }
            }
        }

        tabLayout.invalidate();

        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * Builds the same tabs as layoutTabsEqually; only the minimum-width rule under resetMargin
     * differs.
     */
    private void layoutTabsWrapped() {
        tabLayout.setTabMode(model.getTabMode());
        tabLayout.setSaveEnabled(true);
        int size = model.getChannelNames().size();
        tabLayout.removeAllTabs();
        for (int i = 0; i < size; i++) {
            TabLayout.Tab tab = tabLayout.newTab();

            View tabView = LayoutInflater.from(getContext()).inflate(com.prirenix.app000004.R.layout.channel_tab_bar_item, this, false);
            tabViews.add(tabView);
            tab.setCustomView(tabView);
            TextView tabText = tabView.findViewById(com.prirenix.app000004.R.id.channel_tab_text);
            View indicator = tabView.findViewById(com.prirenix.app000004.R.id.channel_tab_indicator);
            tabText.setText(model.getChannelNames().get(i));
            if (selectedIndex == i) {
                indicator.setVisibility(View.VISIBLE);
                tabText.setTextColor(selectedColor);
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_36));
                tabLayout.addTab(tab, true);
            } else {
                indicator.setVisibility(View.INVISIBLE);
                tabText.setTextColor(unselectedColor);
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_30));
                tabLayout.addTab(tab, false);
            }
            if (model.isResetMargin()) {
                tabView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                if (i == size - 1) {
                    // Example: with extraTabWidth 105 px and a natural width of 80, the last tab
                    // gets 80 + 35 = 115 and every other tab gets 80 + 105 = 185.
                    tab.view.setMinimumWidth(tabView.getMeasuredWidth() + extraTabWidth / 3);
                } else {
                    tab.view.setMinimumWidth(tabView.getMeasuredWidth() + extraTabWidth);
                }
            }
        }

        tabLayout.invalidate();

        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * 滚动到最左边
     */
    public void scrollToStart() {
        // Jumps the TabLayout's horizontal scroll to offset 0 without animation and leaves the
        // selection as it is.
        tabLayout.scrollTo(0, 0);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        // Skips the tab already styled as selected and any position outside the channel list.
        if (shouldIgnorePosition(index)) return;
        View tabView = tabViews.get(index);
        View indicator = tabView.findViewById(com.prirenix.app000004.R.id.channel_tab_indicator);
        indicator.setVisibility(View.VISIBLE);
        TextView tabText = tabView.findViewById(com.prirenix.app000004.R.id.channel_tab_text);
        tabText.setTextColor(selectedColor);
        tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_36));
        // selectedIndex changes only after this call, so the onPageSelected it can trigger still
        // sees the old index; that callback's tab.select() lands on the tab already selected,
        // which TabLayout reports as a reselection, and onTabReselected does nothing.
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
        selectedIndex = index;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabLayout = findViewById(com.prirenix.app000004.R.id.channel_tab_layout);
        divider = findViewById(com.prirenix.app000004.R.id.divider);
    }

    public void release() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager = null;
        }
        tabLayout.removeOnTabSelectedListener(this);
        model = null;
    }

    private boolean shouldIgnorePosition(int index) {
        int size = model.getChannelNames().size();
        // Example: with three channels and tab 1 selected, positions 1, -1 and 3 are ignored,
        // while 0 and 2 pass.
        return index == selectedIndex || index < 0 || index >= size;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        // No range check here; the position must index into tabViews.
        View tabView = tabViews.get(index);
        View indicator = tabView.findViewById(com.prirenix.app000004.R.id.channel_tab_indicator);
        indicator.setVisibility(View.INVISIBLE);
        TextView tabText = tabView.findViewById(com.prirenix.app000004.R.id.channel_tab_text);
        tabText.setTextColor(unselectedColor);
        tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_30));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (shouldIgnorePosition(position)) return;
        // Only the colours and indicators of the new and old tabs change here; when the TabLayout
        // is not already on this tab, tab.select() below fires onTabUnselected and onTabSelected,
        // which also set the typeface and text size.
        View tabView = tabViews.get(position);

        View indicator = tabView.findViewById(com.prirenix.app000004.R.id.channel_tab_indicator);
        indicator.setVisibility(View.VISIBLE);
        TextView tabText = tabView.findViewById(com.prirenix.app000004.R.id.channel_tab_text);
        tabText.setTextColor(selectedColor);

        // selectedIndex still holds the previous page here, as it is overwritten only at the end.
        View previousTabView = tabViews.get(selectedIndex);
        View previousIndicator = previousTabView.findViewById(com.prirenix.app000004.R.id.channel_tab_indicator);
        previousIndicator.setVisibility(View.INVISIBLE);
        TextView previousTabText = previousTabView.findViewById(com.prirenix.app000004.R.id.channel_tab_text);
        previousTabText.setTextColor(unselectedColor);

        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
        selectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            throw new NullPointerException("viewPager");
        }
        this.viewPager = viewPager;
        // Registers without moving the pager or the tabs, so their positions are not matched until
        // a page or tab changes.
        this.viewPager.addOnPageChangeListener(this);
    }

    /**
     * Rereads both colours and repaints every tab's text. tabViews must already exist, so setModel
     * has to come first.
     */
    @Override
    public void refreshTheme() {
        selectedColor = getResources().getColor(com.prirenix.app000004.R.color.text_color_gray_01);
        unselectedColor = getResources().getColor(com.prirenix.app000004.R.color.text_color_gray_02);

        // Every tab is painted unselected first and the one at selectedIndex is then overwritten,
        // so exactly one tab ends in the selected colour; typeface and size are not touched.
        for (View view : tabViews) {
            ((TextView) view.findViewById(com.prirenix.app000004.R.id.channel_tab_text)).setTextColor(unselectedColor);
        }
        View tabView = tabViews.get(selectedIndex);
        TextView tabText = tabView.findViewById(com.prirenix.app000004.R.id.channel_tab_text);
        tabText.setTextColor(selectedColor);
    }

    @Data
    public static class ChannelTabBarModel {
        private List<String> channelNames;
        private int selectedIndex;
        private int indicatorWidth;
        private boolean tabEditable = true;
        private int channelTabBarType;
        /**
         * Gates the minimum-width adjustments in both layout methods; when false, no minimum width
         * is set on the tab views.
         */
        private boolean resetMargin = false;
        private boolean showDivider = false;
        // tabbar mode
        private int tabMode;
        // 等分tab测试字段,是否需要限制标签数目
        private boolean fit = false;

        public void setResetMargin(boolean isResetMargin) {
            this.resetMargin = isResetMargin;
        }

        public void setTabEditable(boolean tabEditable) {
            this.tabEditable = tabEditable;
        }
    }
}
