/*
 * Subclass of ChannelTabBar that adds no fields or behaviour. Its three constructors pass straight
 * to the parent, including the two forms used when the view is inflated from XML.
 */
package com.valrelix.module.mine.order;

import android.content.Context;
import android.util.AttributeSet;

import com.valrelix.widget.tabbar.ChannelTabBar;

public class OrdersTabBar extends ChannelTabBar
{
    public OrdersTabBar(Context context)
    {
        super(context);
    }

    public OrdersTabBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public OrdersTabBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
