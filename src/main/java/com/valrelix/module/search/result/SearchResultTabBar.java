/*
 * Tab bar for search results that adds no behaviour to ChannelTabBar; its constructors only pass
 * the context, attributes and default style through, so it can be inflated from layouts.
 */
package com.valrelix.module.search.result;

import android.content.Context;
import android.util.AttributeSet;

import com.valrelix.widget.tabbar.ChannelTabBar;

public class SearchResultTabBar extends ChannelTabBar {
    public SearchResultTabBar(Context context) {
        super(context);
    }

    public SearchResultTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchResultTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
