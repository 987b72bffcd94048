/*
 * Holds paging numbers exchanged as JSON, renaming showCount and currentPage to pageSize and
 * pageNumber; a missing key leaves its int at 0.
 */
package com.valrelix.model.home;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PageModel {
    @JSONField(name = "showCount")
    private int pageSize;
    @JSONField(name = "currentPage")
    private int pageNumber;
    @JSONField(name = "totalPage")
    private int totalPage;
}
