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
import com.scwang.smartrefresh.layout.a.g_2;
import com.scwang.smartrefresh.layout.a.i_2;
import com.scwang.smartrefresh.layout.a.j;

/**
 * Header for PageLayout. All callbacks are empty, so its appearance comes entirely from
 * page_header.
 */
public class PageHeader implements g_2 {
    private View view;
    private LinearLayout refreshingView;
    private TextView refreshTips;
    public PageHeader(Context context, ViewGroup parent) {
        // Inflated against the parent for layout params but not attached; the caller attaches it
        // through getView.
        view = LayoutInflater.from(context).inflate(R.layout.page_header ,parent, false);
        refreshingView = view.findViewById(R.id.header_refreshing);
        refreshTips = view.findViewById(R.id.header_refresh_tips);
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
        // Returns 0 for both success and failure.
        return 0;
    }

    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.b.c_2 getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.b.c_2.f;
    }

    @NonNull
    @Override
    public View getView() {
        return view;
    }

}
