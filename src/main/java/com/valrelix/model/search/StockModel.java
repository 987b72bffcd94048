/*
 * Holds one stock search result. Only name, code and state carry JSON key annotations. The market
 * and isFollow fields bind by their own names.
 */
package com.valrelix.model.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class StockModel implements BaseEntity {

    public StockModel() {
    }

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "code")
    private String code;

    private String market;

    @JSONField(name = "state")
    private int state;

    /**
     * Lombok exposes this as isFollow()/setFollow().
     */
    private boolean isFollow;

}
