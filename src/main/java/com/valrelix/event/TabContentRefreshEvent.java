/*
 * Carries one tab index; its single constructor is the only way to create it.
 */
package com.valrelix.event;

import lombok.Data;

/**
 * Describe：首页对应 tabIndex Content刷新事件
 */
@Data
public class TabContentRefreshEvent {

    private int tabIndex;

    public TabContentRefreshEvent(int tabIndex) {

        this.tabIndex = tabIndex;
    }
}
