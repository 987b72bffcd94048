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
import com.scwang.smartrefresh.layout.a.g_2;
import com.scwang.smartrefresh.layout.a.i_2;
import com.scwang.smartrefresh.layout.a.j;

/**
 * Header view for the refresh layout. Every callback is empty and the int-returning a gives 0, so
 * it only displays the inflated layout.
 */
public class RefreshLoadMoreHeader implements g_2 {
    private View view;
    private RelativeLayout refreshingView;
    private TextView refreshTips;
    public RefreshLoadMoreHeader(Context context, ViewGroup parent) {
        // Inflated against the parent for layout params but not attached; the caller attaches it
        // through getView.
        view = LayoutInflater.from(context).inflate(R.layout.base_refresh_load_more_header ,parent, false);
        refreshingView = view.findViewById(R.id.header_refreshing);
        refreshTips = view.findViewById(R.id.header_refresh_tips);
    }

    /**
     * Null when the header layout has no header_refreshing view.
     */
    public RelativeLayout getRefreshingView() {
        return refreshingView;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }
    @Override
    public void a(@NonNull i_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(@NonNull j layout, int height, int maxDragHeight) {
    }

    @Override
    public void b(@NonNull j layout, int height, int maxDragHeight) {
    }

    @Override
    public void a(@NonNull j layout, @NonNull com.scwang.smartrefresh.layout.b.b_2 oldState, @NonNull com.scwang.smartrefresh.layout.b.b_2 newState) {
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void a(float percent, int offset, int height) {

    }

    @Override
    public int a(@NonNull j layout, boolean success) {
        return 0;
    }

    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.b.c_2 getSpinnerStyle() {
        // Returns the same spinner style constant as LoadMoreFooter.
        return com.scwang.smartrefresh.layout.b.c_2.f;
    }

    @NonNull
    @Override
    public View getView() {
        return view;
    }

}
