/*
 * Carries one index; the Lombok no-arg form leaves it at 0 until setIndex is called.
 */
package com.valrelix.event;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Describe：通用新闻点击事件
 */
@Data
@NoArgsConstructor
public class NormalContentIndexChangeEvent {

    private int index;

    public NormalContentIndexChangeEvent(int index) {
        this.index = index;
    }
}
