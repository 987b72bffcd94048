/*
 * Supplies SmartRefreshLayout with a pull-down header built from the page_header layout. The
 * constructor inflates the view and looks up its header_refreshing and header_refresh_tips
 * children; the RefreshHeader callbacks leave them as inflated, so the header only slides with the
 * content, as SpinnerStyle.Translate sets.
 */
package com.valrelix.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PageHeader implements RefreshHeader {
    private View view;
    private LinearLayout refreshingView;
    private TextView refreshTips;
    public PageHeader(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false: parent supplies layout params, and SmartRefreshLayout
        // attaches the view it gets from getView.
        view = LayoutInflater.from(context).inflate(R.layout.page_header ,parent, false);
        refreshingView = view.findViewById(R.id.header_refreshing);
        refreshTips = view.findViewById(R.id.header_refresh_tips);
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
     * 0 is the number of milliseconds the layout waits before closing the header once a refresh
     * ends, so it closes at once.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 0;
    }

    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate;
    }

    /**
     * Returns the one view inflated in the constructor, the same instance on each call.
     */
    @NonNull
    @Override
    public View getView() {
        return view;
    }

}
