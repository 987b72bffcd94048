/*
 * Shows a paged list of recommended stories fetched from the API, five per request, through a
 * TopStoryAdapter. loadMode records which action started a request: 0 for a full load, 1 for
 * pull-to-refresh, 2 for load-more. The response callbacks read it to decide whether to build a
 * new adapter, replace its list or append to it. currentPage and totalPage, the latter read from
 * the response's page object, decide when load-more stops. A failure, including an empty list,
 * ends the running refresh or load-more as failed, or shows the empty view for a full load.
 */
package com.valrelix.module.story.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.event.TabIndexProvider;
import com.valrelix.model.ApiResult;
import com.valrelix.model.home.PageModel;
import com.valrelix.model.story.TopStoryModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.story.normal.NormalStoryListView;
import com.valrelix.story.StoryPresenter;
import com.valrelix.ui.R;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.widget.listview.BaseRefreshLoadMoreLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopStoryContentView extends BaseRefreshLoadMoreLayout {

    /**
     * Last page applied to the list; a successful load-more raises it and a successful
     * pull-to-refresh resets it to 1.
     */
    private int currentPage = 1;

    /**
     * Page count from the latest response that carried a page object; while it is 1, load-more
     * ends at once.
     */
    private int totalPage = 1;

    /**
     * Set before each requestPage call, because the asynchronous callbacks read it only when the
     * response arrives.
     */
    private int loadMode = 0;

    public TopStoryContentView(Context context) {
        super(context);
    }

    public TopStoryContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(Map<String, Object> param) {
    }

    public void initFooter() {

    }

    public void initHeader() {
        // Only load when nothing is shown yet and no load is in progress
        if ((adapter == null || adapter.getItemCount() <= 0) && loadingView.getVisibility() != View.VISIBLE) {
            showLoading();
            loadMode = 0;
            requestPage("", 1);
        }
    }

    public void initRecyclerView() {
        // Drops the EventBus registration made in onFinishInflate, if it is still present.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    public void initRefreshLayout() {
        refreshLayout.autoRefresh();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        EventBus.getDefault().register(this);
        emptyView.setOnClickListener((v) -> {
            loadMode = 0;
            showLoading();
            requestPage("", 1);
        });
        // 40% of the real screen height minus the dp_120 dimension, truncated to int; e.g. 2400 px
        // and a 360 px dimension give 960 - 360 = 600. It turns negative when the dimension
        // exceeds 40% of the height.
        int topMargin = (int) (ScreenUtils.getRealScreenHeight() * 0.4 - getResources().getDimensionPixelSize(R.dimen.dp_120));
        // Both casts need the views to carry RelativeLayout params, or they throw
        // ClassCastException.
        RelativeLayout.LayoutParams emptyViewParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        emptyViewParams.setMargins(0, topMargin,0, 0);

        RelativeLayout.LayoutParams errorViewParams = (RelativeLayout.LayoutParams) networkErrorView.getLayoutParams();
        errorViewParams.setMargins(0, topMargin,0, 0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        loadMode = 2;
        // All known pages are loaded, so load-more finishes with no delay, as a success, with the
        // no-more-data state set.
        if (currentPage >= totalPage) {
            this.refreshLayout.finishLoadMore(0, true, true);
        } else {
            // Asks for the next page; currentPage itself moves only when that page arrives.
            this.requestPage("", currentPage + 1);
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // With no adapter there is nothing to replace, so the refresh runs as a full load and
        // builds one.
        if (adapter == null) {
            loadMode = 0;
        } else {
            this.loadMode = 1;
        }
        this.requestPage("", 1);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTopStoryModelIndexChangeEvent(TabIndexProvider event) {
        event.getTabIndex();
        throw null;
    }

    public void requestPage(String refreshTime, int currentPage) {
        Request request = OkGo.get(ApiUrls.getApiUrl("/appShouyeBusiness/todayRecommendPage"));
        // Tagging the request with this view lets pending requests be cancelled by that tag.
        request.tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        request.params("refreshTime", refreshTime, new boolean[0]);
        request.params("currentPage", currentPage, new boolean[0]);
        request.params("showCount", 5, new boolean[0]);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network error finishes a refresh or load-more, or shows the empty view for a full load.
                TopStoryContentView.this.handleResult(null);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();

                ApiResult result = null;
                try {
                    // A body that fails to parse is logged and leaves the result null, which leads
                    // to the failure path.
                    result = JSON.parseObject(body, ApiResult.class);
                } catch (Exception e) {
                    AppLog.exception(NormalStoryListView.class.getSimpleName(), e);
                }
                if (result != null && result.isResultState()) {
                    TopStoryContentView.this.handleListData(result.getData());
                } else {
                    TopStoryContentView.this.handleResult(result);
                }

            }
        });

    }

    private void handleResult(ApiResult result) {
        // A result code of 200, compared ignoring case, starts LoginByVerificationCodeActivity;
        // the failure handling below still runs.
        if(result != null && "200".equalsIgnoreCase(result.getResultCode())) {
            Navigator.startActivity(LoginByVerificationCodeActivity.class);
        }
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
        List<TopStoryModel> topStoryModels = JSON.parseArray(data.getJSONArray("todayRecommendList").toJSONString(), TopStoryModel.class);
        // An empty or null list is handled as a failure.
        if( topStoryModels != null && topStoryModels.size() > 0) {
            showContent();
            switch (loadMode) {
                case 0:
                    // Mode 0 stops the refresh indicator and continues after the switch, where a
                    // new adapter is built.
                    refreshLayout.finishRefresh(true);
                    break;
                case 1:
                    refreshLayout.finishRefresh(true);
                    if(data.containsKey("page")) {
                        PageModel pageModel = JSON.toJavaObject(data.getJSONObject("page"), PageModel.class);
                        totalPage = pageModel.getTotalPage();
                    }

                    // Only an existing TopStoryAdapter is refilled, and the return skips building
                    // a new one.
                    if(adapter instanceof TopStoryAdapter) {
                        ((TopStoryAdapter)adapter).setData(topStoryModels);
                    }
                    currentPage = 1;
                    return;
                case 2:
                    // E.g. with totalPage 3, two successful load-mores take currentPage from 1 to
                    // 3, and after that onLoadMore stops requesting.
                    currentPage += 1;
                    refreshLayout.finishLoadMore(true);
                    if(adapter instanceof TopStoryAdapter) {
                        ((TopStoryAdapter)adapter).appendData(topStoryModels);
                    }
                    return;
                default:
                    break;

            }
            if(data.containsKey("refreshTime")) {
                data.getString("refreshTime");
            }

            if(data.containsKey("page")) {
                PageModel pageObject = JSON.toJavaObject(data.getJSONObject("page"), PageModel.class);
                this.totalPage = pageObject.getTotalPage();
            }

            // The new adapter replaces any earlier one and, through its constructor, publishes the
            // list to RuntimeData.
            adapter = new TopStoryAdapter(topStoryModels);
            recyclerView.setAdapter(adapter);

        } else {
            handleResult(null);
        }
    }

    public void setPresenter(StoryPresenter presenter) {

    }
}
