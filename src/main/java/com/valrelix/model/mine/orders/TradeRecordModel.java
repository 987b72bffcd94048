/*
 * Adds a type, a change way and the fyb balance before and after the trade to the inherited order
 * fields.
 */
package com.valrelix.model.mine.orders;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class TradeRecordModel extends BaseOrderModel {

    @JSONField(name = "type")
    private int type;

    @JSONField(name = "change_way")
    private int changeWay;

    @JSONField(name = "before_amount")
    private BigDecimal fybBeforeAmount;

    @JSONField(name = "after_amount")
    private BigDecimal fybAfterAmount;

}
