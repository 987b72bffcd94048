/*
 * Implements TabLayout and ViewPager callbacks over a model of channel names, and setViewPager
 * registers it for page changes. onTabSelected and onPageSelected only run the range guard and
 * return. onTabUnselected hides a tab's indicator and applies selectedColor to its text when
 * tabViews is set.
 */
package com.valrelix.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirenix.app000004.R;

import java.util.List;

public class ForumTabBar extends RelativeLayout implements TabLayout.BaseOnTabSelectedListener, ViewPager.OnPageChangeListener {
    private ForumTabBarModel model;
    private List<View> tabViews;
    private ViewPager viewPager;
    private int selectedColor;

    public ForumTabBar(Context context) {
        super(context);
    }

    public ForumTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForumTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        if (shouldIgnorePosition(index)) return;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        // Returns when tabViews is null, but once the list is present the position must lie within
        // it.
        if (tabViews == null) return;
        View tabView = tabViews.get(index);
        View indicator = tabView.findViewById(R.id.channel_tab_indicator);
        indicator.setVisibility(View.INVISIBLE);
        TextView tabText = tabView.findViewById(R.id.channel_tab_text);
        tabText.setTextColor(selectedColor);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (shouldIgnorePosition(position)) return;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private boolean shouldIgnorePosition(int index) {
        // A missing model or name list makes every position ignorable; otherwise only positions
        // outside 0 to size - 1 are.
        if (model == null || model.getChannelNames() == null) return true;
        int size = model.getChannelNames().size();
        return index < 0 || index >= size;
    }

    /**
     * Holds only the channel names, exposed through a getter with no setter.
     */
    public static class ForumTabBarModel {
        private List<String> channelNames;

        public List<String> getChannelNames() {
            return channelNames;
        }
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            throw new NullPointerException("viewPager");
        }
        this.viewPager = viewPager;
        // Adds this as a page listener on each call; the null check throws before any state
        // changes.
        this.viewPager.addOnPageChangeListener(this);
    }

}
