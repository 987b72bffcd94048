// Stand-in for SmartRefreshLayout 1.1: api.RefreshKernel (handle given to headers/footers); written from the app's calls.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();

    RefreshKernel setState(@NonNull RefreshState state);
}
