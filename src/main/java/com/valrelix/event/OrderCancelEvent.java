/*
 * Carries a position; the no-arg form leaves it 0, so an unset event looks like position 0.
 */
package com.valrelix.event;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Describe：关闭交易
 */
@NoArgsConstructor
@Data
public class OrderCancelEvent {

    private int position;

    public OrderCancelEvent(int position) {
        this.position = position;
    }
}
