/*
 * Groups a payment channel code, a result code and a message; the all-args constructor takes them
 * in that order.
 */
package com.valrelix.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Describe：支付后回调结果
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class PaymentResultEvent {

    private int channel;
    private int result;
    private String message;
}
