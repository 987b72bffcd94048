/*
 * Carries one total count; when created empty, the count stays 0 until setTotalCount is called.
 */
package com.valrelix.event;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Describe：总数统计事件
 */
@Data
@NoArgsConstructor
public class TotalCountEvent {

    private int totalCount;

    public TotalCountEvent(int totalCount) {
        this.totalCount = totalCount;
    }
}
