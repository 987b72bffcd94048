/*
 * A TabBar subclass whose only override, setTabs, passes straight to TabBar.setTabs, so it builds
 * tabs and registers with EventBus exactly as TabBar does.
 */
package com.valrelix.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class HomeTabBar extends TabBar {
    public HomeTabBar(Context context) {
        super(context);
    }

    public HomeTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTabs(List<TabBarItemModel> tabs) {
        super.setTabs(tabs);
    }

}
