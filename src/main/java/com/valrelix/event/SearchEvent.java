/*
 * Pairs a search word with an int type; constructor arguments follow that order.
 */
package com.valrelix.event;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 首页搜索事件
 */
@AllArgsConstructor
@Data
public class SearchEvent {

    private String searchWord;
    private int type;
}
