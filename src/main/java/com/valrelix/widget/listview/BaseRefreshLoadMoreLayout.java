/*
 * Wraps a SmartRefreshLayout holding a vertical RecyclerView and switches between four sibling
 * panes from the inflated XML: the list, an empty view, a loading view and a network error view.
 * onFinishInflate finds the children, builds the custom header and footer, registers this object
 * as refresh and load-more listener and sets up the list, and every other method relies on that
 * having run. Each show method leaves one pane visible, and showEmpty falls back to the error pane
 * when offline. Tapping the error pane can start a refresh, and refreshTheme sets the empty icon's
 * alpha for day or night mode.
 */
package com.valrelix.widget.listview;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.common.NetworkUtils;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.recyclerview.BaseRecyclerView;

public class BaseRefreshLoadMoreLayout extends RelativeLayout implements com.scwang.smartrefresh.layout.listener.OnRefreshListener,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.obribex.uimode.api.ThemeAware {
    /**
     * Found by id in findViews and passed as parent when the header and footer inflate their
     * views, so it must be set before initHeader and initFooter run.
     */
    protected SmartRefreshLayout refreshLayout;
    protected BaseRecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;
    protected LinearLayout emptyView;
    protected LinearLayout loadingView;
    protected LinearLayout networkErrorView;
    /**
     * Built in onFinishInflate after findViews and installed on refreshLayout by
     * initRefreshLayout; null until inflation finishes.
     */
    protected RefreshLoadMoreHeader refreshHeader;
    protected LoadMoreFooter loadMoreFooter;
    public BaseRefreshLoadMoreLayout(Context context) {
        super(context);
    }

    public BaseRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Passes refreshLayout as the parent, so findViews must already have run; the header view is
     * not attached until initRefreshLayout installs it.
     */
    private void initHeader(){
        refreshHeader = new RefreshLoadMoreHeader(getContext(), refreshLayout);
    }

    private void initFooter(){
        loadMoreFooter = new LoadMoreFooter(getContext(), refreshLayout);
    }


    /**
     * Vertical, not reversed; clearing the layout animation and item animator makes rows appear
     * and change without animation.
     */
    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutAnimation(null);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Needs refreshHeader and loadMoreFooter already built, or null would be handed to
     * setRefreshHeader and setRefreshFooter.
     */
    private void initRefreshLayout(){
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setRefreshFooter(loadMoreFooter);
    }

    private void findViews(){
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        loadingView = findViewById(R.id.loading_view);
        // Must be found before refreshTheme() runs below, because refreshTheme() reads the empty icon inside it.
        emptyView = findViewById(com.valrelix.ui.R.id.empty_view);
        // 主题
        refreshTheme();

        networkErrorView = findViewById(R.id.network_error_view);
        TextView networkErrorTip = findViewById(R.id.network_error_tip);
        // With a network, switch to the loading view before calling autoRefresh(). Offline, only a toast is
        // shown and the error view stays.
        networkErrorView.setOnClickListener(v -> {
            if (NetworkUtils.isNetworkAvailable(getContext())){
                showLoading();
                refreshLayout.autoRefresh();
            }else {
                ToastHelper.showToast("网络连接失败，请检查您的网络连接情况");
            }
        });
        String showText = getContext().getResources().getString(com.valrelix.ui.R.string.error_network);
        SpannableString spanString = new SpannableString(showText);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Underlines only the last four characters: for a 10-character string the span covers
        // indices 6 to 10. The string needs at least four characters, or setSpan throws.
        spanString.setSpan(underlineSpan, showText.length()-4, showText.length(), 0);
        networkErrorTip.setText(spanString);
    }

    /**
     * The show methods keep one rule: exactly one of refreshLayout, emptyView, loadingView and
     * networkErrorView is VISIBLE and the other three are GONE.
     */
    public void showContent(){
        refreshLayout.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        networkErrorView.setVisibility(GONE);
    }
    public void showEmpty(){
        // Connectivity is checked at call time, so an empty result while offline ends on the
        // network error pane instead of the empty view.
        if (NetworkUtils.isNetworkAvailable(getContext())){
            refreshLayout.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            networkErrorView.setVisibility(GONE);
        }else {
            showNetworkError();
        }
    }
    public void showLoading(){
        refreshLayout.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        networkErrorView.setVisibility(GONE);
    }
    public void showNetworkError(){
        refreshLayout.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        networkErrorView.setVisibility(VISIBLE);
    }


    /**
     * Returns the same instance the header and footer are installed on; null before
     * onFinishInflate.
     */
    public SmartRefreshLayout getSmartRefreshLayout(){
        return refreshLayout;
    }

    /**
     * Does nothing here; refreshLayout calls it on load-more because initRefreshLayout registers
     * this object as the load-more listener.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * Does nothing here; reached on a pull-down refresh and also through autoRefresh() from the
     * error pane's click handler.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    protected void onFinishInflate() {
        // Order matters: findViews comes first because every later step reads the found views, and
        // the header and footer must exist before initRefreshLayout installs them.
        super.onFinishInflate();
        findViews();
        initFooter();
        initHeader();
        initRefreshLayout();
        initRecyclerView();
    }

    /**
     * Reads UiModeManager on each call, so calling it again after the mode changes updates the
     * icon; emptyView and its empty_icon child must already exist or this throws a
     * NullPointerException.
     */
    @Override
    public void refreshTheme() {
        if (UiModeManager.isNightMode()){
            View emptyIcon = emptyView.findViewById(R.id.empty_icon);
            // 夜间模式，图片调整为透明度 0.8
            emptyIcon.setAlpha(0.8f);
        }else {
            View emptyIcon = emptyView.findViewById(R.id.empty_icon);
            // 日间模式设为 1
            emptyIcon.setAlpha(1f);
        }
    }
}
