/*
 * A load-more footer for SmartRefreshLayout that shows the page_footer layout; every RefreshFooter
 * callback is empty, so the view keeps its inflated look and only moves with the content. Unlike
 * LoadMoreFooter it exposes no child view.
 */
package com.valrelix.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PageFooter implements RefreshFooter {
    private View view;
    public PageFooter(Context context, ViewGroup parent) {
        // Inflated against parent only for layout params; attachToRoot false leaves adding the
        // view to SmartRefreshLayout through getView.
        view = LayoutInflater.from(context).inflate(R.layout.page_footer ,parent, false);
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshLayout, int height, int maxDragHeight) {

    }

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
     * Returning 0 lets the layout close the footer with no extra wait after loading ends.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 0;
    }

    /**
     * Returns true whatever the flag, so the no-more-data state is reported as handled.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return true;
    }

    /**
     * Translate moves the footer along with the content during a pull-up.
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
