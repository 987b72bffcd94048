/*
 * Paging metadata that fastjson reads and writes under the keys named in each annotation; Lombok
 * supplies accessors and constructors.
 */
package com.valrelix.model.common;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PageModel implements BaseEntity {
    @JSONField(name = "showCount")
    private int showCount;
    /**
     * pageSize is carried under the totalPage key.
     */
    @JSONField(name = "totalPage")
    private int pageSize;
    @JSONField(name = "totalResult")
    private int totalCount;
    @JSONField(name = "currentPage")
    private int currentPage;
}
