/*
 * Carries one index; the Lombok no-arg form leaves it at 0 until setIndex is called.
 */
package com.valrelix.event;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Describe：首页Content点击事件
 */
@Data
@NoArgsConstructor
public class HomeContentIndexChangeEvent {

    private int index;

    public HomeContentIndexChangeEvent(int index) {
        this.index = index;
    }
}
