/*
 * Immutable pair of search keyword and tab index; Lombok supplies the constructor in field order
 * (keyword, tabIndex), along with equals, hashCode and toString.
 */
package com.valrelix.module.search;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 搜索
 *
 */
 @ToString
@EqualsAndHashCode
@AllArgsConstructor
public class SearchResultInitParam {

    public String getKeyword() {
        return keyword;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    private String keyword;

    private int tabIndex;

}
