// Stand-in for SmartRefreshLayout 1.1: api.RefreshHeader; written from the app's calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
