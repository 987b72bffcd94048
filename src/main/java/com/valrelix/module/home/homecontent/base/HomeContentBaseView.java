/*
 * Hosts one channel's feed list inside a pull-to-refresh, load-more layout and hands every user
 * action to a HomeContentPresenter. setPresenter stores the presenter and starts it, and the
 * implementation's start calls back into initHeader and initFooter. Whether an adapter has been
 * set is the shared signal for a first load versus a refresh: the retry click and the presenter
 * both test getAdapter for null.
 */
package com.valrelix.module.home.homecontent.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.model.home.AdsModel;
import com.valrelix.model.home.TodayNewsModel;
import com.valrelix.module.home.homecontent.common.HomeContentAdapter;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.widget.listview.BaseRefreshLoadMoreLayout;

import java.util.List;

public class HomeContentBaseView extends BaseRefreshLoadMoreLayout {
    /**
     * Assigned only through setPresenter; every listener and callback here dereferences it without
     * a null check, so it must be set before they fire.
     */
    protected HomeContentPresenter presenter;

    public HomeContentBaseView(Context context) {
        super(context);
    }

    public HomeContentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAds(List<AdsModel> headlines) {
        // Ads are dropped until the presenter has installed a HomeContentAdapter; the presenter
        // re-sends its stored headlines after installing one.
        if (adapter instanceof HomeContentAdapter) {
            ((HomeContentAdapter) adapter).setAds(headlines);
        }
    }

    public void initHeader() {
        showLoading();
        // Tapping the empty view retries: with no adapter yet it repeats the first load, otherwise
        // it runs a refresh.
        emptyView.setOnClickListener((View v) -> {
            showLoading();
            if (getAdapter() == null) {
                presenter.loadData();
            } else {
                presenter.refresh();
            }
        });
    }

    public void initFooter() {
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // A first visible position above 1 shows the back-to-top icon; position 2
                    // gives true, positions 0 and 1 give false. Layout managers not derived from
                    // LinearLayoutManager never update it.
                    int index = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    presenter.setBackToTopVisible(index > 1);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    /**
     * The adapter stays null until `setAdapter`, and callers use
     * that null to tell a first load from a refresh.
     */
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return refreshLayout;
    }

    public void initRecyclerView() {
        // Runs only while attached, with the empty view hidden and the refresh layout idle, so a
        // repeated call does not start a second refresh on top of a running one.
        if (isAttachedToWindow() && emptyView.getVisibility() != VISIBLE && refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None) {
            recyclerView.smoothScrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    public void initRefreshLayout() {
        // Loads only when nothing is shown yet, so returning to a filled channel keeps its list.
        if (adapter == null || adapter.getItemCount() <= 0) {
            presenter.loadData();
        }
    }

    @Override
    protected void onFinishInflate() {
        // Both views get the same top margin: 40% of the real screen height minus the dp_156
        // dimension, truncated to int; a 2000px screen and a 468px dimension give 800 - 468 =
        // 332px.
        super.onFinishInflate();
        //设置错误图标的位置按标准往上移
        int topMargin = (int) (ScreenUtils.getRealScreenHeight() * 0.4 - getResources().getDimensionPixelSize(R.dimen.dp_156));
        ((RelativeLayout.LayoutParams) emptyView.getLayoutParams()).setMargins(0, topMargin, 0, 0);
        ((RelativeLayout.LayoutParams) networkErrorView.getLayoutParams()).setMargins(0, topMargin, 0, 0);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // From here on getAdapter is non-null, so later presenter refreshes run in refresh mode
        // rather than initial mode.
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
    }

    public void setChannelId(String channelId) {
        presenter.setChannelId(channelId);
    }

    public void setPresenter(Object presenter) {
        if (presenter instanceof HomeContentPresenter) {
            this.presenter = (HomeContentPresenter) presenter;
            // Objects of any other type are ignored and leave the previous presenter in place.
            this.presenter.start();
        }
    }

    public void showTodayNews(TodayNewsModel todayNews) {
        if (adapter instanceof HomeContentAdapter) {
            ((HomeContentAdapter) adapter).setTodayNews(todayNews);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.loadNextPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        presenter.refresh();
    }
}
