/*
 * Carries a single index; the explicit constructor is the only way to create one.
 */
package com.valrelix.event;

import lombok.Data;

/**
 * Describe：频道页频道栏点击事件
 */
@Data
public class HomeChannelIndexChangeEvent {

    private int index;

    public HomeChannelIndexChangeEvent(int index) {
        this.index = index;
    }
}
