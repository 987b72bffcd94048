/*
 * Carries one int type; the no-arg form leaves it 0 until setType is called.
 */
package com.valrelix.event;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Describe：阅读偏好
 */
@Data
@NoArgsConstructor
public class ReadTypeEvent {

    private int type;

    public ReadTypeEvent(int type) {
        this.type = type;
    }
}
