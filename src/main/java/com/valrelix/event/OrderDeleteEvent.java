/*
 * Carries a position; the no-arg form leaves it 0, so an unset event looks like position 0.
 */
package com.valrelix.event;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Describe：删除订单
 */
@NoArgsConstructor
@Data
public class OrderDeleteEvent {

    private int position;

    public OrderDeleteEvent(int position) {
        this.position = position;
    }
}
