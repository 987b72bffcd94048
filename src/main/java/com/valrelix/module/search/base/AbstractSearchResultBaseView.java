/*
 * Base view for a paged search result list that loads pages with GET requests and reports failures
 * through the refresh layout or the empty view. requestPage sends the subclass's URL and
 * parameters plus fixed keyword, paging, token and sort parameters, and passes a successful
 * result's data to handleResultData. loadMode records whether the current request is an initial
 * load, a pull-to-refresh or a load-more, and finishFailedLoad uses it to end the matching
 * indicator. The loading flag lets one request run at a time, and requestSerial makes callbacks of
 * superseded requests return early. A new keyword from setKeyword or updateKeyword restarts at
 * page 1.
 */
package com.valrelix.module.search.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.MyApplication;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseEntity;
import com.valrelix.model.ApiResult;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.SearchPresenter;
import com.valrelix.module.search.result.SearchResultCallback;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.listview.BaseRefreshLoadMoreLayout;

import java.util.Map;

public abstract class AbstractSearchResultBaseView<M extends BaseEntity> extends BaseRefreshLoadMoreLayout {

    protected String queryText = "";
    protected String keyword;
    /**
     * currentPage and totalPages both start at 1, so a load-more before either is raised finds
     * currentPage >= totalPages and is handled as the last page.
     */
    protected int currentPage = 1;
    protected int totalPages = 1;

    // 0: initial load, 1: refresh, 2: load more
    protected int loadMode = 0;

    protected SearchPresenter presenter;
    /**
     * While this is null, a keyword change starts as an initial load and loadIfNeeded requests a
     * page.
     */
    protected SearchResultCallback<M, M> resultAdapter;

    protected boolean loading = false;

    /**
     * Incremented once for each request that passes the loading check; each callback compares its
     * captured value with the current one and returns early if a newer request has started.
     */
    private int requestSerial = 0;

    public AbstractSearchResultBaseView(Context context) {
        super(context);
    }

    public AbstractSearchResultBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        loadMode = 1;
        requestPage(queryText, 1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        loadMode = 2;
        // Example: currentPage 3 and totalPages 3 disables load-more and finishes with no more
        // data; currentPage 2 and totalPages 5 requests page 3.
        if (currentPage >= totalPages) {
            onLastPageReached();
            this.refreshLayout.finishLoadMore(0, true, true);
        } else {
            // requestPage does not send its query argument and takes KEYWORDS from the keyword
            // field, so the empty string here does not clear the search.
            requestPage("", currentPage + 1);
        }
    }

    protected void requestPage(String query, int pageNum) {
        // A call while a request is in flight is dropped, not queued; updateKeyword clears the
        // flag first so a new keyword still gets through.
        if (loading) return;
        loading = true;
        final int serial = ++requestSerial;

        // Page size is fixed at 10 and sort order at relevance; ORDERBY and SEARCHFIELD go out
        // empty. tag(this) tags the request with this view.
        OkGo.<String>get(getRequestUrl())
                .tag(this)
                .params(getRequestParam())
                .params("KEYWORDS", keyword)
                .params("currentPage", pageNum)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("showCount", String.valueOf(10))
                .params("ORDERBY", "")
                .params("SEARCHFIELD", "")
                .params("SORTORD", "RELEVANCE")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failure from a superseded request is ignored; the newer request's
                        // callback ends the indicator and clears loading.
                        if (serial != requestSerial) return;
                        finishFailedLoad();
                        loading = false;
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Same stale check as onError. A parse failure and a null parse result
                        // both end in showEmpty, whatever loadMode is.
                        if (serial != requestSerial) return;
                        String resultStr = response.body();
                        ApiResult apiResult = null;
                        try {
                            apiResult = JSON.parseObject(resultStr, ApiResult.class);
                        } catch (Exception e) {
                            AppLog.exception(AbstractSearchResultBaseView.class.getSimpleName(), e);
                            showEmpty();
                        }
                        if (apiResult == null) {
                            showEmpty();
                        } else {
                            if (apiResult.isResultState()) {
                                handleResultData(apiResult.getData());
                            } else {
                                handleFailure(apiResult);
                            }
                        }
                        // Cleared after the handlers, so handleResultData and handleFailure run
                        // while new requests are still blocked.
                        loading = false;
                    }
                });
    }

    protected abstract String getRequestUrl();

    protected abstract Map<String, String> getRequestParam();

    protected abstract void handleResultData(JSONObject data);

    public void setKeyword(String keyword) {
        updateKeyword(keyword);
    }

    protected void handleFailure(ApiResult apiResult) {
        // A failed result whose code is "200" opens the verification-code login screen from the
        // current activity. Any other code shows the server message; a null result (an unparseable
        // body) shows neither.
        if (apiResult != null && "200".equalsIgnoreCase(apiResult.getResultCode())) {
            Activity activity = MyApplication.getApplication().getCurrentActivity();
            activity.startActivity(new Intent(activity, LoginByVerificationCodeActivity.class));
        } else if (apiResult != null) {
            ToastHelper.showToast(apiResult.getResultMsg());
        }
        finishFailedLoad();
    }

    protected void finishFailedLoad() {
        // An initial load (0), and any other unexpected mode, falls back to the empty view, which
        // can be tapped to retry; refresh and load-more only stop their indicator as failed,
        // leaving shown items in place.
        switch (loadMode) {
            default:
                showEmpty();
                break;
            case 1:
                refreshLayout.finishRefresh(false);
                break;
            case 2:
                refreshLayout.finishLoadMore(false);
                break;
        }
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    public void updateKeyword(String keyword) {
        // Equal keywords, including two nulls, do nothing, so repeated text events do not refetch.
        if (TextUtils.equals(this.keyword, keyword)) return;
        this.keyword = keyword;
        // No adapter yet means no results are on screen, so a failure should show the empty view
        // (mode 0) rather than only end a refresh (mode 1).
        if (resultAdapter == null) {
            loadMode = 0;
        } else {
            loadMode = 1;
        }
        // Clearing loading lets this request start even if another is in flight; the serial bump
        // in requestPage makes the older one's callbacks return early.
        loading = false;
        requestPage(queryText, 1);
    }

    protected void onLastPageReached() {
        // Disabling load-more stops further load-more callbacks until it is enabled again.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * True only while resultAdapter is null, so loadIfNeeded loads only until an adapter is
     * set.
     */
    protected boolean needsLoad() {
        return resultAdapter == null;
    }

    public void loadIfNeeded() {
        if (needsLoad()) {
            showLoading();
            // Requests currentPage, not page 1, so it loads whichever page the counter holds.
            requestPage(queryText, currentPage);
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        showLoading();
        // Tapping the empty view retries page 1 as an initial load, so a second failure shows the
        // empty view again.
        emptyView.setOnClickListener(v -> {
            loadMode = 0;
            showLoading();
            requestPage(queryText, 1);
        });

        // The empty and network-error views are pushed down to 40% of the real screen height less
        // dp_168, truncated to int; with a 2000 px screen and dp_168 of 504 px the top margin is
        // 800 - 504 = 296 px, and it goes negative when the dimension exceeds 40% of the height.
        int top = (int) (ScreenUtils.getRealScreenHeight() * 0.4 - getResources().getDimensionPixelSize(R.dimen.dp_168));
        ((RelativeLayout.LayoutParams) emptyView.getLayoutParams()).setMargins(0, top, 0, 0);
        ((RelativeLayout.LayoutParams) networkErrorView.getLayoutParams()).setMargins(0, top, 0, 0);

        // Replaces the layout's default empty icon and text with the search-specific ones.
        ImageView icon = emptyView.findViewById(R.id.empty_icon);
        icon.setImageResource(com.valrelix.ui.R.drawable.icon_empty_search_result);
        TextView tip = emptyView.findViewById(R.id.empty_content);
        tip.setText(com.valrelix.ui.R.string.empty_search_result);
    }

}
