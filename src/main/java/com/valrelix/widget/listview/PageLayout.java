/*
 * Wraps a SmartRefreshLayout and a vertical RecyclerView and toggles between three sibling panes
 * from the inflated XML: content, empty and loading. onFinishInflate finds the children, builds a
 * PageHeader and PageFooter against the refresh layout, registers this object as refresh and
 * load-more listener and sets up the list, so the other methods need inflation to have finished.
 * Unlike BaseRefreshLoadMoreLayout it has no network error pane, connectivity check or theme
 * handling.
 */
package com.valrelix.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.widget.recyclerview.BaseRecyclerView;

/**
 * 分页类型上拉加载更多 + 下拉刷新视图
 */
public class PageLayout extends RelativeLayout implements com.scwang.smartrefresh.layout.listener.OnRefreshListener,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
    protected SmartRefreshLayout refreshLayout;
    protected BaseRecyclerView recyclerView;
    protected LinearLayout emptyView;
    protected LinearLayout loadingView;
    protected PageHeader pageHeader;
    protected PageFooter pageFooter;
    public PageLayout(Context context) {
        super(context);
    }

    public PageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化Footer
     */
    private void initFooter(){
        pageFooter = new PageFooter(getContext(), refreshLayout);
    }

    /**
     * 初始化Header
     */
    private void initHeader(){
        pageHeader = new PageHeader(getContext(), refreshLayout);
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Clearing both animations makes rows appear and update without animation.
        recyclerView.setLayoutAnimation(null);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 初始化RefreshLayout
     */
    private void initRefreshLayout(){
        // pageHeader and pageFooter must already exist here, which is why onFinishInflate calls
        // initHeader and initFooter first.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setRefreshHeader(pageHeader);
        refreshLayout.setRefreshFooter(pageFooter);
    }

    /**
     * 控件初始化
     */
    private void findViews(){
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        loadingView = findViewById(R.id.loading_view);
        // This id comes from com.valrelix.ui's R, not the app's; if the inflated layout lacks it,
        // emptyView is null and every show method throws.
        emptyView = findViewById(com.valrelix.ui.R.id.empty_view);
    }

    /**
     * Each show method leaves one of refreshLayout, emptyView and loadingView visible; showEmpty
     * here makes no network check.
     */
    public void showContent(){
        refreshLayout.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    public void showEmpty(){
        refreshLayout.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    public void showLoading(){
        refreshLayout.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }


    public SmartRefreshLayout getSmartRefreshLayout(){
        return refreshLayout;
    }

    /**
     * Does nothing here; refreshLayout calls it on load-more because initRefreshLayout registers
     * this object.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViews runs first: the header and footer take refreshLayout as parent, and
        // initRecyclerView needs recyclerView.
        findViews();
        initHeader();
        initFooter();
        initRefreshLayout();
        initRecyclerView();
    }

}
