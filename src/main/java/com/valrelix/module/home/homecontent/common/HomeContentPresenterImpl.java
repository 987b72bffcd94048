/*
 * Fetches a channel's mixed article feed page by page from the mixFlow endpoint and, for type 0,
 * up to five carousel headlines from the carousel endpoint, then pushes the results into the
 * HomeContentBaseView. refresh, loadData and loadNextPage choose the mode, loadPage sends the
 * request and routes the response to onDataLoaded or onRequestError, and those finish the view's
 * refresh or load-more animation. currentPage, totalPages and headlines are shared between
 * responses, so whichever of the feed and headline responses arrives second still gets the
 * headlines shown. Requests are tagged with this presenter so recycle can cancel them together.
 */
package com.valrelix.module.home.homecontent.common;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.data.interceptor.HeaderFactory;
import com.valrelix.event.TabBarIconRefreshEvent;
import com.valrelix.model.ApiResult;
import com.valrelix.model.home.AdsModel;
import com.valrelix.model.home.HomeArticleModel;
import com.valrelix.model.home.PageModel;
import com.valrelix.model.home.TodayNewsModel;
import com.valrelix.module.home.homecontent.base.HomeContentBaseView;
import com.valrelix.module.home.homecontent.base.HomeContentPresenter;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppLog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the mixed article flow for one channel, plus a headline carousel for type 0. `loadMode`
 * records the kind of the latest request, and each page request keeps its own copy of it for
 * handling its response.
 */
public class HomeContentPresenterImpl implements HomeContentPresenter {

    private static final int LOAD_MODE_INIT = 0;
    private static final int LOAD_MODE_REFRESH = 1;
    private static final int LOAD_MODE_PAGING = 2;
    private static final int PAGE_CNT = 10;
    /**
     * Headline count requested; at most five of the returned items are kept.
     */
    private static final int HEADLINE_PAGE_CNT = 10;

    private String channelId;
    /**
     * Last page shown; reset to 1 by a refresh and advanced only when a paging response returns
     * articles.
     */
    protected int currentPage = 1;
    /**
     * Taken from the response's page object; while it stays 1, loadNextPage reports no more data
     * without sending a request.
     */
    protected int totalPages = 1;
    private int loadMode = 0;
    private TodayNewsModel todayNews;
    private HomeContentBaseView view;
    //频道类型 0-头条
    private int type = -1;
    /**
     * Filled only by loadHeadlines; ensureHeadlines tests it for emptiness.
     */
    private List<AdsModel> headlines = new ArrayList<>();

    public HomeContentPresenterImpl(HomeContentBaseView view, int type) {
        this.view = view;
        this.type = type;
    }

    public HomeContentPresenterImpl(HomeContentBaseView view) {
        this.view = view;
    }

    @Override
    public void setBackToTopVisible(boolean visible) {
        TabBarIconRefreshEvent.TabBarIconRefreshEventBuilder builder = TabBarIconRefreshEvent.builder();
        builder.setTabIndex(0);
        builder.setShowRefreshIcon(visible);
        // Posts an event for tab 0 on every scroll callback, whether or not the visibility
        // changed.
        EventBus.getDefault().post(builder.build());
    }

    /**
     * Handles a response that passed the success check, using the mode captured when the request
     * was sent.
     */
    public void onDataLoaded(int mode, String response) {
        // The body is parsed again here; a missing data object or list throws, which the catch in
        // loadPage handles.
        ApiResult apiResult = JSON.parseObject(response, ApiResult.class);
        JSONArray jsonArray = apiResult.getData().getJSONArray("list");
        List<HomeArticleModel> articles = JSON.parseArray(jsonArray.toJSONString(), HomeArticleModel.class);
        // An empty list shows the empty view, except when paging, which ends the load-more instead.
        if (articles != null && !articles.isEmpty()) {
            view.showContent();
            switch (mode) {
                case LOAD_MODE_INIT:
                    view.getSmartRefreshLayout().finishRefresh(true);
                    String refreshTime = null;
                    if (apiResult.getData().containsKey("refreshTime")) {
                        refreshTime = apiResult.getData().getString("refreshTime");
                    }
                    if (apiResult.getData().containsKey("page")) {
                        PageModel page = JSON.toJavaObject(apiResult.getData().getJSONObject("page"), PageModel.class);
                        // totalPages changes only when the response carries a page object;
                        // otherwise the previous value keeps bounding paging.
                        totalPages = page.getTotalPage();
                    }
                    // The adapter is installed before showAds and showTodayNews, since the view
                    // drops both while it has no HomeContentAdapter.
                    view.setAdapter(new HomeContentAdapter(articles));

                    if (headlines != null) {
                        view.showAds(headlines);
                    }
                    if (todayNews != null) {
                        view.showTodayNews(todayNews);
                    }
                    break;
                case LOAD_MODE_REFRESH:
                    view.getSmartRefreshLayout().finishRefresh(true);
                    refreshTime = null;
                    if (apiResult.getData().containsKey("refreshTime")) {
                        refreshTime = apiResult.getData().getString("refreshTime");
                    }
                    if (apiResult.getData().containsKey("page")) {
                        PageModel page = JSON.toJavaObject(apiResult.getData().getJSONObject("page"), PageModel.class);
                        totalPages = page.getTotalPage();
                    }
                    //判断是不是首次进入
                    RecyclerView.Adapter adapter = view.getAdapter();
                    // An existing adapter keeps any header data this response lacks, because
                    // updateAll ignores empty ads and null today news.
                    if (adapter instanceof HomeContentAdapter) {
                        ((HomeContentAdapter) adapter).updateAll(headlines, articles, todayNews);
                    } else {
                        view.setAdapter(new HomeContentAdapter(articles));
                    }
                    currentPage = 1;
                    break;
                case LOAD_MODE_PAGING:
                    // The page counter moves only on a non-empty page, so after a failed page the
                    // next load-more requests the same page again.
                    ++currentPage;
                    view.getSmartRefreshLayout().finishLoadMore(true);
                    adapter = view.getAdapter();
                    if (adapter instanceof HomeContentAdapter) {
                        ((HomeContentAdapter) adapter).appendArticles(articles);
                    }
                    break;
                default:
                    break;
            }
        } else if (mode == LOAD_MODE_PAGING) {
            // An empty page while paging ends load-more with no more data and keeps the list
            // shown.
            view.getSmartRefreshLayout().finishLoadMore(0, true, true);
        } else {
            view.showEmpty();
        }
    }

    public void onRequestError(int mode, String response, String statusCode) {
        // A body with result code "200" that still failed the success check opens the
        // verification-code login screen from the current activity.
        if (response != null && "200".equalsIgnoreCase(statusCode)) {
            Activity activity = MyApplication.getApplication().getCurrentActivity();
            activity.startActivity(new Intent(activity, LoginByVerificationCodeActivity.class));
        }
        switch (mode) {
            case LOAD_MODE_INIT:
                view.showEmpty();
                break;
            case LOAD_MODE_REFRESH:
                view.getSmartRefreshLayout().finishRefresh(false);
                break;
            case LOAD_MODE_PAGING:
                view.getSmartRefreshLayout().finishLoadMore(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh() {
        // Chooses initial mode while no adapter exists, so a refresh before the first successful
        // load still installs the adapter.
        if (view.getAdapter() == null) {
            loadMode = LOAD_MODE_INIT;
        } else {
            loadMode = LOAD_MODE_REFRESH;
        }
        if (type == 0) {
            loadHeadlines();
        }
        // Page 1 with an empty refresh time; for type 0 the headline request goes out first, but
        // the two responses can arrive in either order.
        loadPage("", 1);
    }


    @Override
    public void loadData() {
        loadMode = LOAD_MODE_INIT;
        loadPage("", 1);
        if (type == 0) {
            loadHeadlines();
        }
    }

    public String getMixFlowUrl() {
        return ApiUrls.getApiUrl("/appHomePage/mixFlow");
    }

    @Override
    public void loadNextPage() {
        // With currentPage 3 of totalPages 3 no request is sent; at 2 of 3, page 3 is requested in
        // paging mode.
        if (currentPage >= totalPages) {
            view.getSmartRefreshLayout().finishLoadMore(0, true, true);
        } else {
            loadMode = LOAD_MODE_PAGING;
            loadPage("", currentPage + 1);
        }
    }

    @Override
    public void ensureHeadlines() {
        if (headlines.isEmpty()) {
            loadHeadlines();
        }
    }

    @Override
    public void recycle() {
        // Cancels both feed and headline requests, as each is tagged with this presenter.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void start() {
        view.initHeader();
        view.initFooter();
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Requests the carousel with the saved token.
     */
    public void loadHeadlines() {
        HeaderFactory.HeaderBuilder builder = HeaderFactory.builder();
        // The builder's map is sent as request parameters, not as HTTP headers.
        builder.addHeader("C_TYPE", "all");
        builder.addHeader("TOKEN", RuntimeData.getInstance().getToken());
        builder.addHeader("showCount", String.valueOf(HEADLINE_PAGE_CNT));
        Map<String, String> headers = builder.getHeaders();
        OkGo.<String>get(ApiUrls.getApiUrl("/appHomePage/carousel")).tag(this).params(headers, true)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // A failed headline request leaves the current headlines and view
                        // untouched.
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String json = response.body();
                        Gson jsonParser = new Gson();
                        ApiResult apiResult = null;
                        try {
                            apiResult = jsonParser.fromJson(json, ApiResult.class);
                            if (apiResult != null && apiResult.isResultState()) {
                                if (apiResult.getData().containsKey("headlineList")) {
                                    JSONArray array = apiResult.getData().getJSONArray("headlineList");
                                    // The old headlines are cleared only when the response carries
                                    // headlineList; eight returned items keep the first five.
                                    headlines.clear();
                                    for (int i = 0; i < array.size(); ++i) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        headlines.add(JSON.parseObject(jsonObject.toJSONString(), AdsModel.class));
                                        if (headlines.size() >= 5) {
                                            break;
                                        }
                                    }
                                    view.showAds(headlines);
                                }
                            }
                        } catch (Exception | Error e) {
                            if (e instanceof Error) {
                                AppLog.error(HomeContentPresenterImpl.class.getSimpleName(), e.getMessage());
                            } else {
                                AppLog.exception(HomeContentPresenterImpl.class.getSimpleName(), (Exception) e);
                            }
                        }
                    }
                });
    }

    @Override
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void loadPage(String refreshTime, int page) {
        // A paging request still in flight when refresh switches loadMode is still handled as
        // paging.
        final int mode = loadMode;
        OkGo.<String>get(getMixFlowUrl()).tag(this)
                .params(getRequestParams(), true)
                .params("refreshTime", refreshTime)
                .params("currentPage", page)
                .params("showCount", PAGE_CNT)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // A transport failure finishes the animation without an explicit success
                        // flag and never opens the login screen, unlike a failed result code.
                        switch (mode) {
                            case LOAD_MODE_INIT:
                                view.showEmpty();
                                break;
                            case LOAD_MODE_REFRESH:
                                view.getSmartRefreshLayout().finishRefresh();
                                break;
                            case LOAD_MODE_PAGING:
                                view.getSmartRefreshLayout().finishLoadMore();
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String string = response.body();
                        try {
                            Gson jsonParser = new Gson();
                            ApiResult apiResult = jsonParser.fromJson(string, ApiResult.class);
                            if (apiResult != null && apiResult.isResultState()) {
                                onDataLoaded(mode, string);
                            } else {
                                onRequestError(mode, string, apiResult != null ? apiResult.getResultCode() : "500");
                            }
                        } catch (Exception e) {
                            AppLog.exception(HomeContentPresenterImpl.class.getSimpleName(), e);
                            if (view.getAdapter() == null) {
                                view.showEmpty();
                            }
                            if (mode == LOAD_MODE_PAGING) {
                                view.getSmartRefreshLayout().finishLoadMore(false);
                            } else {
                                view.getSmartRefreshLayout().finishRefresh(false);
                            }
                        }
                    }
                });
    }

    public Map<String, String> getRequestParams() {
        HeaderFactory.HeaderBuilder builder = HeaderFactory.builder();
        builder.addHeader("TOKEN", RuntimeData.getInstance().getToken());
        // channelId is null until setChannelId runs; this map goes with the token on every feed
        // request.
        builder.addHeader("HOMEPAGE_CHANNEL", channelId);
        return builder.getHeaders();
    }
}
