/*
 * Supplies SmartRefreshLayout with a pull-down header inflated from base_refresh_load_more_header.
 * Its RefreshHeader callbacks do nothing, so the header keeps its inflated look and slides with
 * the content; callers reach the header_refreshing child through getRefreshingView.
 * BaseRefreshLoadMoreLayout creates one against its refresh layout and installs it.
 */
package com.valrelix.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RefreshLoadMoreHeader implements RefreshHeader {
    private View view;
    private RelativeLayout refreshingView;
    private TextView refreshTips;
    public RefreshLoadMoreHeader(Context context, ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout params, and the refresh layout
        // attaches the view returned by getView.
        view = LayoutInflater.from(context).inflate(R.layout.base_refresh_load_more_header ,parent, false);
        refreshingView = view.findViewById(R.id.header_refreshing);
        refreshTips = view.findViewById(R.id.header_refresh_tips);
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
     * Returns 0 ms, so the layout closes the header with no delay after a refresh finishes.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 0;
    }

    /**
     * Translate makes the header move with the content instead of staying fixed behind it.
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
