/*
 * List view that searches users or topics page by page for a keyword and shows them in a
 * SearchResultAdapter. setup stores the request path, content type, keyword, insert flag and click
 * listener and requests page 1; updateKeyword, pull-to-refresh and load-more request further
 * pages. A response is dropped unless its query still equals the current keyword; content type 0
 * is parsed as users and 1 as topics. loadMode decides whether a page goes to replaceItems and
 * resets currentPage or goes to appendItems and advances it, and how handleEmptyPage ends a failed
 * or empty load.
 */
package com.valrelix.module.search.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.ApiResult;
import com.valrelix.model.common.PageModel;
import com.valrelix.model.forum.RecommendUserModel;
import com.valrelix.model.forum.TopicModel;
import com.valrelix.ui.R;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.listview.BaseRefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchListContent extends BaseRefreshLoadMoreLayout {

    private String keyword;
    /**
     * Read from the response's page object and used as the last page number for load-more; it is 0
     * until a first page sets it, so load-more stops at once before then.
     */
    private int pageSize;
    private int currentPage = 1;
    private boolean insertTopic;

    // 0: initial load, 1: refresh, 2: load more
    private int loadMode = 0;

    private String requestPath;
    /**
     * 0 for users, 1 for topics; it picks the parser in onSuccess and is passed to the adapter.
     */
    private int contentType;

    @SuppressWarnings("rawtypes")
    private SearchResultAdapter adapter;
    private SearchResultAdapter.OnItemClickListener itemListener;

    public SearchListContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchListContent(Context context) {
        super(context);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        ImageView icon = emptyView.findViewById(com.prirenix.app000004.R.id.empty_icon);
        icon.setImageResource(R.drawable.icon_empty_search_result);
        TextView tip = emptyView.findViewById(com.prirenix.app000004.R.id.empty_content);
        tip.setText(R.string.empty_search_result);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Until adapter is set, a refresh is handled as an initial load, so a failure shows
        // the empty view.
        if (adapter == null) {
            loadMode = 0;
        } else {
            loadMode = 1;
        }
        requestPage(keyword, 1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Example: pageSize 4 and currentPage 2 requests page 3; currentPage 4 finishes load-more
        // with no more data. loadMode is left unchanged on that path.
        if (currentPage >= pageSize) {
            this.refreshLayout.finishLoadMore(0, true, true);
        } else {
            loadMode = 2;
            requestPage(keyword, currentPage + 1);
        }
    }

    public void handleEmptyPage() {
        // Used for a network error, a failed result and an empty list. A refresh resets
        // currentPage to 1 and skips the empty view while the adapter still holds items; a
        // load-more shows the empty view only when no adapter exists.
        switch (loadMode) {
            case 0:
                refreshLayout.finishRefresh(true);
                showEmpty();
                break;
            case 1:
                refreshLayout.finishRefresh(true);
                currentPage = 1;
                if (adapter == null || adapter.getItemCount() <= 0) {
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

    public void setup(String requestPath, Map<String, String> requestParam, int contentType, String keyword, boolean insertTopic, SearchResultAdapter.OnItemClickListener itemListener) {
        this.requestPath = requestPath;
        this.contentType = contentType;
        this.keyword = keyword;
        this.insertTopic = insertTopic;
        this.itemListener = itemListener;

        // Shows the loading view until the first response; loadMode keeps its current value, 0 on
        // first use.
        showLoading();
        requestPage(this.keyword, 1);
    }

    @SuppressWarnings("unchecked")
    private void requestPage(String query, int pageNum) {
        // The query goes out under both keyword and keywords, with a fixed page size of 10.
        // tag(this) tags the request with this view.
        OkGo.<String>get(ApiUrls.getApiUrl(requestPath))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("currentPage", pageNum)
                .params("showCount", 10)
                .params("keyword", query)
                .params("keywords", query)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Stale check by text: a response for a query other than the current
                        // keyword is ignored, while responses for the same keyword, such as an
                        // earlier page, are still handled.
                        if (!TextUtils.equals(query, SearchListContent.this.keyword)) return;
                        ToastHelper.showToast("获取数据失败");
                        handleEmptyPage();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!TextUtils.equals(query, SearchListContent.this.keyword)) return;
                        String resultStr = response.body();
                        ApiResult apiResult = null;
                        try {
                            apiResult = JSON.parseObject(resultStr, ApiResult.class);
                        } catch (Exception e) {
                            // A parse failure leaves apiResult null, which is handled like a
                            // network error below.
                            AppLog.exception(SearchListActivity.class.getSimpleName(), e);
                        }

                        if (apiResult == null) {
                            ToastHelper.showToast("获取数据失败");
                            handleEmptyPage();
                        } else {
                            if (apiResult.isResultState()) {
                                // Only content types 0 and 1 are parsed; any other type puts no
                                // list on screen.
                                switch (contentType) {
                                    case 0:
                                        handleUserList(apiResult.getData(), query);
                                        break;
                                    case 1:
                                        handleTopicList(apiResult.getData(), query);
                                        break;
                                }
                            } else {
                                // A failed result state ends the load like an empty page, without
                                // a toast.
                                handleEmptyPage();
                            }
                        }
                    }
                });
    }

    private void handleUserList(JSONObject jsonResult, String query) {
        List<RecommendUserModel> modelList = JSON.parseArray(jsonResult.getJSONArray("list").toJSONString(), RecommendUserModel.class);
        // An empty page is treated as a failure through handleEmptyPage, whatever the mode.
        if (modelList == null || modelList.isEmpty()) {
            handleEmptyPage();
            return;
        }
        showContent();
        switch (loadMode) {
            case 0:
            case 1:
                refreshLayout.finishRefresh(true);
                // pageSize keeps its old value when the response has no page object.
                if (jsonResult.containsKey("page")) {
                    pageSize = JSON.toJavaObject(jsonResult.getJSONObject("page"), PageModel.class).getPageSize();
                }
                // Created on the first non-empty first page, with the content type and click
                // listener from setup.
                if (adapter == null) {
                    adapter = new SearchResultAdapter<>(getContext(), contentType, itemListener);
                    recyclerView.setAdapter(adapter);
                }
                adapter.replaceItems(modelList, query);
                currentPage = 1;
                break;
            case 2:
                refreshLayout.finishLoadMore(true);
                // currentPage advances only after a successful load-more, so a failed one retries
                // the same page next time.
                adapter.appendItems(modelList);
                currentPage++;
                break;
        }
    }

    private void handleTopicList(JSONObject jsonResult, String query) {
        List<TopicModel> modelList = JSON.parseArray(jsonResult.getJSONArray("list").toJSONString(), TopicModel.class);
        // With insertTopic on and no match for a non-empty keyword on the first page, a single
        // added topic named after the keyword is listed. This lets the user create it.
        if (insertTopic && loadMode != 2 && !TextUtils.isEmpty(keyword) && (modelList == null || modelList.isEmpty())) {
            // Example: with insertTopic on, keyword "art" and an empty first page, the list holds
            // one topic named "art", marked added, with degree 0. keyword equals query here, since
            // stale responses were already dropped.
            modelList = new ArrayList<>();
            TopicModel topicModel = new TopicModel();
            topicModel.setAdded(true);
            topicModel.setName(keyword);
            topicModel.setDegree(0);
            modelList.add(topicModel);
        }
        // Still empty when insertTopic is off, the keyword is empty or this is a load-more.
        if (modelList == null || modelList.isEmpty()) {
            handleEmptyPage();
            return;
        }
        showContent();
        switch (loadMode) {
            case 0:
            case 1:
                refreshLayout.finishRefresh(true);
                if (jsonResult.containsKey("page")) {
                    pageSize = JSON.toJavaObject(jsonResult.getJSONObject("page"), PageModel.class).getPageSize();
                }
                if (adapter == null) {
                    adapter = new SearchResultAdapter<>(getContext(), contentType, itemListener);
                    recyclerView.setAdapter(adapter);
                }
                adapter.replaceItems(modelList, query);
                currentPage = 1;
                break;
            case 2:
                refreshLayout.finishLoadMore(true);
                adapter.appendItems(modelList);
                currentPage++;
                break;
        }
    }

    public void updateKeyword(String keyword) {
        // Equal keywords, including two nulls, do nothing.
        if (TextUtils.equals(this.keyword, keyword)) return;
        this.keyword = keyword;
        if (adapter != null) {
            // Hands the adapter an empty list before the new request starts.
            adapter.replaceItems(new ArrayList<>(), keyword);
        }
        // Always refresh mode; with no adapter yet, handleEmptyPage still shows the empty view
        // because it checks for a null adapter.
        loadMode = 1;
        requestPage(keyword, 1);
    }

}
