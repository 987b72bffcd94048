// Stand-in for SmartRefreshLayout 1.1: api.RefreshFooter; written from the app's calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** @return true when the footer shows the no-more-data look itself */
    boolean setNoMoreData(boolean noMoreData);
}
