/*
 * Wraps a single past search term so the history list can hold it as an entity.
 */
package com.valrelix.model.search;

import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SearchHistoryModel implements BaseEntity {

    public SearchHistoryModel() {
    }

    private String searchHistoryWord;

}
