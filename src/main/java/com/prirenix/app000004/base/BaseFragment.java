/*
 * Template for platform Fragments: a subclass supplies a layout id and overrides empty hooks that
 * onCreateView calls in a fixed order after inflation. onAttach runs before onCreateView, so the
 * context and activity fields are already set when any hook runs.
 */
package com.prirenix.app000004.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.app.Fragment;

/**
 * A platform Fragment, since the message screen pages it with the legacy FragmentPagerAdapter.
 * Fragment 模板：加载 getLayoutId() 的布局到 rootView，再依次调用
 * initView/initViews（找控件）、initListeners、registerKeyboardListener、loadData
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected Activity activity;
    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. rootView is assigned before the hooks run so they can find child views
        // in it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initViews();
        initListeners();
        registerKeyboardListener();
        loadData();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void registerKeyboardListener() {
    }

    protected void loadData() {
    }
}
