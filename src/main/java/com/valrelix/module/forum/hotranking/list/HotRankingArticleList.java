/*
 * Loads the hot article ranking page by page from /appRanking/all/list and drives the refresh
 * layout and the empty, loading and content states. loadRankingType sends the first request.
 * onRefresh, onLoadMore and reloadOrScrollTop each set loadState before requesting. The shared
 * response path then reads loadState to decide whether to replace or append rows, which refresh
 * animation to finish, and how currentPage moves. A scroll listener keeps periodNumberView showing
 * the period of the first visible row.
 */
package com.valrelix.module.forum.hotranking.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.ApiResult;
import com.valrelix.model.forum.HotRankingArticleSectionModel;
import com.valrelix.module.article.list.ArticleList;
import com.valrelix.ui.R;
import com.valrelix.utils.AppLog;
import com.valrelix.widget.listview.BaseRefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged hot-ranking list of articles grouped by period. Each page arrives as periods, which are
 * flattened into one header entry per period followed by that period's articles. adapter
 * holds the HotRankingArticleAdapter built from this flat list.
 */
public class HotRankingArticleList extends BaseRefreshLoadMoreLayout {
    /**
     * The last page that loaded with rows. Load-more asks for the page after it, and it only moves
     * forward after a successful append, so a failed load-more asks for the same page again.
     */
    private int currentPage = 1;
    // 0: 首次加载，1: 下拉刷新，2: 加载更多
    private int loadState = 0;
    /**
     * Sent as the type parameter of every request, and set by loadRankingType.
     */
    private int rankingType = 0;
    /**
     * The pinned label, kept in step with the period of the first visible row.
     */
    private TextView periodNumberView;

    public HotRankingArticleList
            (Context context) {
        super(context);
    }

    /**
     * Ends whichever animation the current loadState started, when a reply fails or has no rows. A
     * first load shows the empty view outright. A refresh resets currentPage and shows it only if
     * no rows remain. A load-more keeps the existing rows and leaves currentPage unchanged.
     */
    private void handleEmptyPage() {
        switch (loadState) {
            case 0:
                refreshLayout.finishRefresh(true);
                showEmpty();
                break;
            case 1:
                refreshLayout.finishRefresh(true);
                currentPage = 1;
                if (adapter == null || adapter.getItemCount()  <= 0) {
                    showEmpty();
                }
                break;
            case 2:
                refreshLayout.finishLoadMore(true);
                if (adapter == null) {
                    showEmpty();
                }
                break;
        }
    }

    public HotRankingArticleList
            (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list starts in the empty state until loadRankingType switches it to loading.
        showEmpty();
        LinearLayout emptyView = (LinearLayout) findViewById(R.id.empty_view);
        // A tap either reloads or scrolls up and refreshes, as decided in reloadOrScrollTop.
        emptyView.setOnClickListener(view -> reloadOrScrollTop());
        // Looked up through the app module's R class, unlike the empty view, which uses the ui R
        // class.
        periodNumberView = (TextView) findViewById(com.prirenix.app000004.R.id.tv_period_number);
    }

    @SuppressLint("SetTextI18n")
    private void setStickyPeriodNumber(HotRankingArticleSectionModel sectionModel) {
        if (sectionModel == null) {
            return;
        }
        // Both branches give the same 第N期 text. Headers are built from the period number in
        // onRankingDataLoaded, and each bean carries its period's number, so the label is the same
        // whether the first visible row is a header or an article.
        if (sectionModel.isHeader) {
            periodNumberView.setText(sectionModel.header);
        } else {
            periodNumberView.setText("第" + sectionModel.hotRankingArticleBean.periodNumber + "期");
        }
    }

    private void requestRankingList(int page) {
        // Page size sent as showCount, fixed at 2.
        int showCount = 2;
        Request request = OkGo.get(ApiUrls.getApiUrl("/appRanking/all/list"));
        request.tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken(), true);
        request.params("currentPage", page, true);
        request.params("showCount", showCount, true);
        request.params("type", rankingType, true);
        ((com.lzy.okgo.request.GetRequest) request).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                // This callback always ends in handleEmptyPage, so the refresh state and empty view
                // follow loadState.
                super.onError(response);
                handleEmptyPage();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Only a parsed result with a true state and code "00" reaches
                // onRankingDataLoaded. A null result, another code, or any exception thrown while
                // parsing or building rows, such as a missing rankingAllList, falls through to
                // handleEmptyPage.
                try {
                    ApiResult result = JSON.parseObject(response.body(), ApiResult.class);
                    if (result != null && result.isResultState() && TextUtils.equals(result.getResultCode(), "00")) {
                        onRankingDataLoaded(result.getData());
                        return;
                    }
                } catch (Exception exception) {
                    AppLog.exception(ArticleList.class.getSimpleName(), exception);
                }
                handleEmptyPage();
            }
        });
    }

    /**
     * Stores the type and sends the first request with the current loadState and currentPage,
     * which start at 0 and 1. It then adds the scroll listener that updates the pinned label.
     */
    public void loadRankingType(int rankingType) {

        this.rankingType = rankingType;
        showLoading();
        requestRankingList(currentPage);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = HotRankingArticleList.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // The adapter's list is read at scroll time, so rows that setData replaced or
                    // appendItems added are seen. An empty list leaves the label unchanged.
                    List<HotRankingArticleSectionModel> items = ((HotRankingArticleAdapter) adapter).getItems();
                    if (items == null || items.isEmpty()) {
                        return;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    HotRankingArticleSectionModel sectionModel = items.get(linearLayoutManager.findFirstVisibleItemPosition());
                    setStickyPeriodNumber(sectionModel);
                }
            }
        });
    }

    /**
     * Flattens the page's periods into rows, where each period that has articles contributes a
     * header followed by its beans. Example: period 12 with three articles and period 11 with
     * neither list filled give four rows, 第12期 and then ranks 0, 1 and 2, while period 11 is
     * skipped.
     */
    private void onRankingDataLoaded(JSONObject data) {

        JSONArray allJsonArray = data.getJSONArray("rankingAllList");
        List<HotRankingArticleSectionModel.HotRankingArticleModel> rankingArticleModels = JSON.parseArray(allJsonArray.toJSONString(), HotRankingArticleSectionModel.HotRankingArticleModel.class);
        List<HotRankingArticleSectionModel> hotRankingList = null;
        if (rankingArticleModels != null && !rankingArticleModels.isEmpty()) {
            hotRankingList = new ArrayList<>();
            for (HotRankingArticleSectionModel.HotRankingArticleModel rankingModel : rankingArticleModels) {
                List<HotRankingArticleSectionModel.HotRankingArticleBean> articleBeans = rankingModel.articleList;
                if (articleBeans == null || articleBeans.isEmpty()) {
                    // A period whose articleList is null or empty falls back to its columnList.
                    articleBeans = rankingModel.columnList;
                }
                if (articleBeans == null || articleBeans.isEmpty()) {
                    continue;
                }

                String header = "第" + rankingModel.periodNumber + "期" ;
                hotRankingList.add(new HotRankingArticleSectionModel(true, header));
                for (int i = 0; i < articleBeans.size(); i++) {
                    HotRankingArticleSectionModel.HotRankingArticleBean bean = articleBeans.get(i);
                    // The rank restarts at 0 for each period, so each period shows its own
                    // top-three badges. periodNumber and timeInterval are copied into each bean so
                    // that a single article row can name its period.
                    bean.position = i;
                    bean.periodNumber = rankingModel.periodNumber;
                    bean.timeInterval = rankingModel.timeInterval;
                    hotRankingList.add(new HotRankingArticleSectionModel(bean));
                }
            }
        }

        // A page with no periods, or with only periods that have no articles, counts as an empty
        // page.
        if (hotRankingList == null || hotRankingList.isEmpty()) {
            handleEmptyPage();
            return;
        }

        showContent();
        switch (loadState) {
            case 0:
            case 1:
                refreshLayout.finishRefresh(true);
                if (adapter == null) {
                    adapter = new HotRankingArticleAdapter(hotRankingList);
                    recyclerView.setAdapter((HotRankingArticleAdapter) adapter);
                } else {
                    ((HotRankingArticleAdapter) adapter).setData(hotRankingList);
                }
                // The first row is a header because every kept period adds its header first, so
                // the label starts at the page's first period.
                setStickyPeriodNumber(hotRankingList.get(0));
                // A refresh always requests page 1, so paging restarts from there.
                currentPage = 1;
                break;
            case 2:
                refreshLayout.finishLoadMore(true); //LOAD_MORE_PAGE
                // The request asked for currentPage + 1, so this records that page as loaded
                // before its rows are appended.
                currentPage += 1;
                ((HotRankingArticleAdapter) adapter).appendItems(hotRankingList);
                break;
        }
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Whether an adapter exists picks loadState 0 or 1, which changes how an empty reply is
        // shown. In both cases page 1 is requested.
        if (adapter == null) {
            loadState = 0;//列表为空时，下拉刷新
        } else {
            loadState = 1;//列表为非空时，下拉刷新
        }
        requestRankingList(1);
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadState = 2;
        requestRankingList(currentPage + 1);
    }

    private void reloadOrScrollTop() { //重新加载或返回列表顶部
        // Reloads directly when a scroll-and-pull would not fit: the view is detached, the empty
        // view is showing, or the refresh layout is already busy. Only a list with no adapter
        // switches to the loading view.
        if (!isAttachedToWindow()
                || emptyView.getVisibility() == View.VISIBLE
                || refreshLayout.getState() != RefreshState.None) {
            if (adapter == null) {
                loadState = 0;//列表为空时
                showLoading();
            } else {
                loadState = 1;//列表为非空时
            }
            requestRankingList(1);
        } else {
            // Otherwise it scrolls to the top and asks refreshLayout to run its pull-to-refresh.
            recyclerView.smoothScrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Returns the period of the first article row as text, skipping headers. It falls back to "1"
     * when there is no adapter or no article row.
     */
    public String getPeriodNumber() {
        List<HotRankingArticleSectionModel> items = adapter == null ? null : ((HotRankingArticleAdapter) adapter).getItems();
        if (items != null && !items.isEmpty()) {
            for (HotRankingArticleSectionModel sectionModel : items) {
                if (sectionModel.hotRankingArticleBean != null) {
                    return String.valueOf(sectionModel.hotRankingArticleBean.periodNumber);
                }
            }
        }
        return "1";
    }
}
