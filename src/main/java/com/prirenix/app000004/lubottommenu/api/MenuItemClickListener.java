package com.prirenix.app000004.lubottommenu.api;

import com.prirenix.app000004.lubottommenu.menuitem.AbstractBottomMenuItem;

public interface MenuItemClickListener {

    /**
     * Called after a selectable item has toggled its selected state.
     */
    void onItemClick(AbstractBottomMenuItem item);
}
