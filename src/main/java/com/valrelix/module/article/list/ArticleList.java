/*
 * Shows a paged list of articles or favorites fetched from a configurable API path, inside a
 * pull-to-refresh and load-more layout. configure stores the path and fixed query parameters and
 * starts the first request. requestArticles sends a page request, and its callback passes parsed
 * data to onArticlesLoaded, or hands any failure or empty page to initHeader. loadState records
 * which kind of load is running (0 first load with no adapter, 1 refresh over an existing adapter,
 * 2 load more) and decides whether a result replaces the adapter or is appended. currentPage and
 * totalPages together decide whether another page may be requested.
 */
package com.valrelix.module.article.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.api.ApiUrls;
import com.valrelix.event2.ForumListEvent;
import com.valrelix.model.ApiResult;
import com.valrelix.model.common.PageModel;
import com.valrelix.model.forum.ArticleModel;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.widget.listview.BaseRefreshLoadMoreLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ArticleList extends BaseRefreshLoadMoreLayout {

    /**
     * Relative path resolved through ApiUrls for every page request; configure must set it before
     * requestArticles runs.
     */
    private String apiPath;
    private Map<String, String> requestParams;
    /**
     * 0 is a first load with no adapter yet, 1 is a refresh that replaces an existing adapter, and
     * 2 is loading the next page. It is set before each request so the callbacks know how to
     * finish.
     */
    private int loadState = 0;
    /**
     * Last page successfully shown; reset to 1 when a first load or refresh succeeds and
     * incremented after each appended page.
     */
    private int currentPage = 1;
    /**
     * Set from a first-load or refresh response and sent by configure's request; pull-to-refresh,
     * reload and load-more requests send an empty string instead.
     */
    private String refreshTime;
    private int listType;
    /**
     * Taken from the page model's page size in a first-load or refresh response; initFooter stops
     * loading more once currentPage reaches it.
     */
    private int totalPages;
    private String ownerId;

    public ArticleList(Context context) {
        this(context, null);
    }

    /**
     * Pull-to-refresh always requests page 1 with an empty refresh time; loadState tells the
     * callbacks whether this is the first load or a refresh over rows already shown.
     */
    @Override public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);

        if (null == adapter) {
            this.loadState = 0;
        } else {
            this.loadState = 1;
        }

        this.requestArticles(1, "");
    }

    @Override public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);

        // initFooter either closes load-more with no more data or requests the next page.
        this.initFooter();
    }

    public ArticleList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // Starts in the empty state until configure shows loading; tapping the empty view reloads
        // through scrollToTopOrRefresh.
        this.showEmpty();

        LinearLayout emptyView = findViewById(com.valrelix.ui.R.id.empty_view);
        emptyView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                scrollToTopOrRefresh();
            }
        });

        this.emptyIcon = findViewById(R.id.empty_icon);
        this.emptyContent = findViewById(R.id.empty_content);
    }

    private ImageView emptyIcon;
    private TextView emptyContent;

    public void configure(String apiPath, Map<String, String> requestParams, int listType, String ownerId) {
        this.apiPath = apiPath;
        this.requestParams = requestParams;
        // loadState is still 0 on a fresh view, so a successful response builds the adapter and a
        // failure returns to the empty view.
        showLoading();
        requestArticles(currentPage, refreshTime);

        this.listType = listType;

        if (listType == 1) {
            //修改无内容布局
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)emptyView.getLayoutParams();
            // For favorites the empty view is pushed down to 40% of the real screen height minus a
            // fixed dimension: with a 2000 px screen and the dimension at 504 px, the top margin
            // is 800 − 504 = 296 px.
            params.setMargins(0, (int)(ScreenUtils.getRealScreenHeight()*0.4 - getResources().getDimensionPixelSize(R.dimen.dp_168)), 0, 0);

            emptyIcon.setImageResource(com.valrelix.ui.R.drawable.icon_empty_collection);
            emptyContent.setText(com.valrelix.ui.R.string.empty_collection);
        } else {
            emptyIcon.setImageResource(com.valrelix.ui.R.drawable.icon_empty_article);
            emptyContent.setText(com.valrelix.ui.R.string.empty_article);
        }

        this.ownerId = ownerId;
    }

    public void requestArticles(int page, String refreshTime) {
        com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(ApiUrls.getApiUrl(apiPath))
                .tag(this);

        // Fixed parameters go first; the token, refresh time, page number and page size of 10 are
        // added after them.
        request.params(requestParams, true);

        request.params("TOKEN", RuntimeData.getInstance().getToken(), true);
        request.params("refreshTime", refreshTime, true);
        request.params("currentPage", page, true);
        request.params("showCount", 10, true);

        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);

                initHeader();
            }

            @Override public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    ApiResult info = JSON.parseObject(response.body(), ApiResult.class);
                    // Only a parsed result with a true state and code "00" counts as success. A
                    // parse exception or any other result falls through to initHeader, the same as
                    // a network error.
                    if (null != info && info.isResultState() && TextUtils.equals(info.getResultCode(), "00")) {
                        onArticlesLoaded(info.getData());

                        return;
                    }
                } catch (Exception e) {
                    AppLog.exception(ArticleList.class.getSimpleName(), e);
                }

                initHeader();
            }
        });
    }

    /**
     * Reads items from the ARTICLE array or, if that key is absent, from the myfavorite array.
     * When neither yields items, initHeader closes the running indicator.
     */
    public void onArticlesLoaded(JSONObject data) {
        List<ArticleModel> list = null;

        if (data.containsKey("ARTICLE")) {
            JSONArray articles = data.getJSONArray("ARTICLE");
            list = JSON.parseArray(articles.toJSONString(), ArticleModel.class);
        } else if (data.containsKey("myfavorite")) {
            JSONArray articles = data.getJSONArray("myfavorite");
            list = JSON.parseArray(articles.toJSONString(), ArticleModel.class);
        }

        if (null == list || list.isEmpty()) {
            initHeader();
            return;
        }

        showContent();

        // First load and refresh both build a new adapter, which also starts a new dedupe set, and
        // only these responses update refreshTime and the page info.
        if (this.loadState == 0 || this.loadState == 1) {
            this.refreshLayout.finishRefresh(true);

            if (data.containsKey("refreshTime")) {
                refreshTime = data.getString("refreshTime");
            }

            if (data.containsKey("page")) {
                JSONObject page = data.getJSONObject("page");
                PageModel pageModel = JSON.toJavaObject(page, PageModel.class);
                this.totalPages = pageModel.getPageSize();

                // Only favorite lists post the total count, as an ARTICLE_TOTAL_COUNT event on the
                // default bus.
                if (listType == 1) {
                    ForumListEvent forumListEvent = new ForumListEvent();
                    forumListEvent.setTotalCount(pageModel.getTotalCount());
                    forumListEvent.setListType(listType);
                    forumListEvent.setEvent(ForumListEvent.ForumListEventType.ARTICLE_TOTAL_COUNT);
                    EventBus.getDefault().post(forumListEvent);
                }
            }

            adapter = new ArticleListAdapter(list, this.listType, this.ownerId);
            adapter.setHasStableIds(true);
            this.recyclerView.setAdapter(adapter);

            currentPage = 1;
        } else if (this.loadState == 2) {
            this.refreshLayout.finishLoadMore(true);
            // The page number advances only after a load-more page with items arrives, so a failed
            // or empty page is retried with the same number.
            ++currentPage;

            if (this.adapter instanceof ArticleListAdapter) {
                ((ArticleListAdapter) adapter).appendArticles(list);
            }
        }
    }

    /**
     * Ends the running refresh or load-more after an error or empty result. The empty view appears
     * only when nothing is on screen to keep, so a failed refresh leaves existing rows visible.
     */
    public void initHeader() {
        switch (loadState) {
            case 0:
                this.refreshLayout.finishRefresh(true);
                showEmpty();
                break;
            case 1:
                this.refreshLayout.finishRefresh(true);
                currentPage = 1;

                if (null == adapter || adapter.getItemCount() <= 0) {
                    showEmpty();
                }
                break;
            case 2:
                this.refreshLayout.finishLoadMore(true);

                if (null == adapter) {
                    showEmpty();
                }
                break;
        }
    }

    public void initFooter() {
        // With currentPage 3 and totalPages 3 the footer is closed with its no-more-data flag;
        // with currentPage 2, page 3 is requested in load-more state.
        if (currentPage >= totalPages) {
            this.refreshLayout.finishLoadMore(0, true, true);
        } else {
            this.loadState = 2;
            requestArticles(currentPage + 1, "");
        }
    }

    public void scrollToTopOrRefresh() {
        // When rows are visible and the layout is idle, the list scrolls up and autoRefresh lets
        // onRefresh issue the request. Otherwise the request is sent directly, and the loading
        // view is shown only when there is no adapter yet.
        if (isAttachedToWindow() && emptyView.getVisibility() != View.VISIBLE) {
            if (refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None) {
                this.recyclerView.smoothScrollToPosition(0);
                this.refreshLayout.autoRefresh();
            } else {
                if (null == adapter) {
                    this.loadState = 0;
                    showLoading();
                } else {
                    this.loadState = 1;
                }

                this.requestArticles(1, "");
            }
        } else {
            if (null == adapter) {
                this.loadState = 0;
                showLoading();
            } else {
                this.loadState = 1;
            }

            this.requestArticles(1, "");
        }
    }
}
