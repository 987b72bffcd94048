/*
 * A plain stock record filled from a search response; Lombok @Data generates its accessors, and
 * toString prints the name, code and state.
 */
package com.valrelix.stocksearch;

import com.valrelix.framework.base.BaseEntity;

import lombok.Data;

/***
 * 股票信息实体
 */


@Data
public class StockItem implements BaseEntity {

    private String name;

    private String code;

    // 是否存在标识
    private int state;

    @Override
    public String toString() {
        return "ValrelixStockModel(name=" + getName() + ", code=" + getCode() + ", state=" + getState() + ")";
    }

}
