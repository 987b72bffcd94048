/*
 * Abstract source of bottom-menu items keyed by a numeric type code. One createItem overload
 * builds items with no click listener, and the other builds items wired to the given listener.
 */
package com.valrelix.widget.richtexteditorlib.toolbar;

import android.content.Context;

import com.prirenix.app000004.lubottommenu.api.MenuItemClickListener;
import com.prirenix.app000004.lubottommenu.menuitem.AbstractBottomMenuItem;

public abstract class MenuItemFactory {

    /**
     * 无点击事件 重写此方法
     */
    public abstract AbstractBottomMenuItem createItem(Context context, Long type);

    /**
     * 有点击事件 重写此方法
     */
    public abstract AbstractBottomMenuItem createItem(Context context, Long type, MenuItemClickListener listener);
}
