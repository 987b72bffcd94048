/*
 * Receives a tapped rotating entry's list index and its string.
 */
package com.valrelix.widget.search;

/**
 * <p>搜素自定义控件item click事件回调</p>
 */
public interface OnSearchItemClickListener {

    void onItemClick(int index, String value);
}
