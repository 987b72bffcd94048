/*
 * Wraps one order amount as BigDecimal; the no-arg constructor leaves it null.
 */
package com.valrelix.model.story;

import com.valrelix.framework.base.BaseEntity;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 支付金额实体
 */
@Data
public class PaymentModel implements BaseEntity {
    private BigDecimal orderAmount;             //金额

    public PaymentModel(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public PaymentModel() {
    }
}
