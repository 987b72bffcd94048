/*
 * Carries a single index; the explicit constructor is the only way to create one.
 */
package com.valrelix.event;

import lombok.Data;

/**
 * Describe：故事频道页频道栏点击事件
 */
@Data
public class StoryChannelIndexChangeEvent {

    private int index;

    public StoryChannelIndexChangeEvent(int index) {
        this.index = index;
    }
}
