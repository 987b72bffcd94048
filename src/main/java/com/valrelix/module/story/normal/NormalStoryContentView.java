/*
 * Loads the story list from the server a page at a time and shows it in the inherited
 * refresh/load-more layout. Each entry point (show, a tap on the empty view, pull-to-refresh,
 * load-more) sets loadMode and then calls requestPage. When the reply arrives, the callback reads
 * loadMode to decide what to do: build the adapter, replace its rows, append to them, or only
 * close the refresh or load-more indicator. currentPage and totalPage carry paging state across
 * these calls. hide, pause and release cancel any request still tagged with this view.
 */
package com.valrelix.module.story.normal;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.ApiResult;
import com.valrelix.model.home.PageModel;
import com.valrelix.model.story.StoryArticleModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.story.StoryPresenter;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.listview.BaseRefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Second page of the story tab: the story article list, loaded page by page. loadMode as in
 * TopStoryContentView: 0 a first or full load, 1 a pull-to-refresh, 2 a load-more.
 */
public class NormalStoryContentView extends BaseRefreshLoadMoreLayout {

    private static final int PAGE_SIZE = 10;

    private NormalStoryListView adapter;
    private StoryPresenter presenter;
    /**
     * The last page shown. A first load or refresh that brought rows sets it to 1, and each
     * load-more that brought rows raises it by one.
     */
    private int currentPage = 1;
    /**
     * Taken from the reply's page object when it has one, otherwise the last known value stays.
     * Load-more stops asking once currentPage reaches it.
     */
    private int totalPage = 1;
    private int loadMode = 0;

    public NormalStoryContentView(Context context) {
        super(context);
    }

    public NormalStoryContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(Map<String, Object> param) {
    }

    public void setPresenter(StoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tapping the empty view, shown after a failed or empty first load, retries page 1 as a
        // first load.
        emptyView.setOnClickListener(v -> {
            loadMode = 0;
            showLoading();
            requestPage(1);
        });
    }

    /**
     * The page became visible: the first time, the list is loaded.
     */
    public void show() {
        // Only a first load that brings rows creates the adapter, so each visit retries until one
        // does; after that, visits do nothing.
        if (adapter == null) {
            loadMode = 0;
            showLoading();
            requestPage(1);
        }
    }

    /**
     * The page left the screen: a pending request is dropped.
     */
    public void hide() {
        // Requests are tagged with this view, so this cancels whichever one is pending.
        OkGo.getInstance().cancelTag(this);
    }

    public void pause() {
        OkGo.getInstance().cancelTag(this);
    }

    public void release() {
        OkGo.getInstance().cancelTag(this);
        presenter = null;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Without an adapter, a refresh acts as a first load, so a good reply builds the list
        // instead of reaching case 1, which needs an adapter.
        loadMode = adapter == null ? 0 : 1;
        requestPage(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        loadMode = 2;
        // On the last page the load-more indicator closes at once, marked as successful with no
        // more data, and no request is made.
        if (currentPage >= totalPage) {
            this.refreshLayout.finishLoadMore(0, true, true);
        } else {
            requestPage(currentPage + 1);
        }
    }

    private void requestPage(int page) {
        // The reply is handled with loadMode as it stands when the reply arrives, so a newer call
        // that changes loadMode in between decides how this reply is used.
        OkGo.<String>get(ApiUrls.getApiUrl("/appHomePage/carousel"))
                .tag(this)
                .params("C_TYPE", "all")
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("currentPage", page)
                .params("showCount", PAGE_SIZE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        handleResult(null);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body that fails to parse leaves result null after logging, and is then
                        // handled like a failed request.
                        ApiResult result = null;
                        try {
                            result = JSON.parseObject(response.body(), ApiResult.class);
                        } catch (Exception e) {
                            AppLog.exception(NormalStoryContentView.class.getSimpleName(), e);
                        }
                        if (result != null && result.isResultState() && result.getData() != null) {
                            handleListData(result.getData());
                        } else {
                            handleResult(result);
                        }
                    }
                });
    }

    private void handleResult(ApiResult result) {
        if (result != null && "200".equalsIgnoreCase(result.getResultCode())) {
            Navigator.startActivity(LoginByVerificationCodeActivity.class);
        }
        // A failure closes the indicator that started the request, marked as failed. On a first
        // load it shows the empty view instead, and a tap on that view retries.
        switch (loadMode) {
            case 1:
                refreshLayout.finishRefresh(false);
                break;
            case 2:
                refreshLayout.finishLoadMore(false);
                break;
            default:
                showEmpty();
                break;
        }
    }

    private void handleListData(JSONObject data) {
        // A reply without headlineList gives null, and every case below treats null like an empty
        // list.
        List<StoryArticleModel> models = data.containsKey("headlineList")
                ? JSON.parseArray(data.getJSONArray("headlineList").toJSONString(), StoryArticleModel.class)
                : null;
        if (data.containsKey("page")) {
            totalPage = JSON.toJavaObject(data.getJSONObject("page"), PageModel.class).getTotalPage();
        }
        switch (loadMode) {
            case 1:
                refreshLayout.finishRefresh(true);
                // An empty refresh keeps the rows already shown and leaves currentPage as it was.
                if (models != null && !models.isEmpty() && adapter != null) {
                    adapter.setData(models);
                    currentPage = 1;
                }
                return;
            case 2:
                refreshLayout.finishLoadMore(true);
                // Example: after page 1, a load-more that returns 10 rows appends them and sets
                // currentPage to 2, so the next load-more asks for page 3. An empty reply leaves
                // currentPage at 1, so the same page 2 is asked for again.
                if (models != null && !models.isEmpty() && adapter != null) {
                    adapter.appendData(models);
                    currentPage += 1;
                }
                return;
            default:
                break;
        }
        if (models == null || models.isEmpty()) {
            showEmpty();
            return;
        }
        showContent();
        currentPage = 1;
        // The adapter gets its own list, because setData and appendData change that list in place.
        adapter = new NormalStoryListView(new ArrayList<>(models));
        recyclerView.setAdapter(adapter);
    }
}
