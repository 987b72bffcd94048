/*
 * A TabLayout subclass that only forwards its three constructors to TabLayout; ChannelTabBar looks
 * one up by id as its tab strip.
 */
package com.valrelix.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class BaseTabLayout extends TabLayout {
    public BaseTabLayout(Context context) {
        super(context);
    }

    public BaseTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
