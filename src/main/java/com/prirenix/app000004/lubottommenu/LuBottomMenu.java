/*
 * Scrolling bar that lays menu items out in a single horizontal row, each 44dp wide and as tall as
 * the bar. The menu keeps its items in insertion order along with the theme it was last given.
 * addItem hands that theme to a new item before asking for its view, so the view is drawn in the
 * current colors. setTheme repaints the bar background and re-themes every item already added.
 */
package com.prirenix.app000004.lubottommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.prirenix.app000004.lubottommenu.menuitem.AbstractBottomMenuItem;
import com.prirenix.app000004.lubottommenu.theme.BaseTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrollable row of editor buttons under the rich text editor.
 */
public class LuBottomMenu extends HorizontalScrollView {

    private final LinearLayout row;
    private final List<AbstractBottomMenuItem> items = new ArrayList<>();
    private BaseTheme theme;

    public LuBottomMenu(Context context) {
        this(context, null);
    }

    public LuBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addItem(AbstractBottomMenuItem item) {
        items.add(item);
        // Before setTheme is first called this passes null; ImageViewButtonItem then leaves its
        // icon untinted.
        item.setTheme(theme);
        // Converts 44dp to pixels, truncating any fraction: at density 3.0 the width is 132 px,
        // and at 1.5 it is 66 px.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        row.addView(item.getView(), new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public List<AbstractBottomMenuItem> getItems() {
        return items;
    }

    public void setTheme(BaseTheme theme) {
        this.theme = theme;
        // Index 0 of the theme's background array is the menu row colour. A null theme throws
        // here, before any item is touched.
        setBackgroundColor(theme.getBackgroundColors()[0]);
        for (AbstractBottomMenuItem item : items) {
            item.setTheme(theme);
        }
    }
}
