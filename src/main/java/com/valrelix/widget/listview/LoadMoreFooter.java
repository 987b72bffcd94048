/*
 * Supplies SmartRefreshLayout with a load-more footer inflated from base_refresh_load_more_footer.
 * The layout drives it through the RefreshFooter callbacks, most of which do nothing, so the
 * footer keeps its inflated look and moves with the content. Callers reach its footer_refreshing
 * child through getRefreshingView.
 */
package com.valrelix.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LoadMoreFooter implements RefreshFooter {
    private View view;
    private RelativeLayout refreshingView;
    public LoadMoreFooter(Context context, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the view layout params from parent without
        // adding it; SmartRefreshLayout adds the view it gets from getView.
        view = LayoutInflater.from(context).inflate(R.layout.base_refresh_load_more_footer ,parent, false);
        refreshingView = view.findViewById(R.id.footer_refreshing);
    }

    public RelativeLayout getRefreshingView() {
        return refreshingView;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * Returning false declares no horizontal-drag support to the layout.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull com.scwang.smartrefresh.layout.constant.RefreshState oldState, @NonNull com.scwang.smartrefresh.layout.constant.RefreshState newState) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    /**
     * The return value is the delay in milliseconds before the footer closes, so 0 closes it at
     * once.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 0;
    }

    /**
     * Ignores the flag and returns true, reporting the no-more-data state as handled.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return true;
    }

    /**
     * Translate makes the footer slide in with the content as it is pulled up.
     */
    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return view;
    }

}
