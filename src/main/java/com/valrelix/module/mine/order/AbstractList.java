/*
 * Base for paged order lists inside a refresh and load-more layout: subclasses supply the request
 * URL, extra query parameters, a parser for the reply's data object and an adapter factory, while
 * this class drives the requests and the views. Each request is a GET for one page of up to 20
 * items, carrying the token and a refresh time, and only one can be in flight at a time. loadType
 * records whether a reply answers the first load, a pull to refresh or a load more. handleResponse
 * uses it to build, replace or append the adapter's items, finish the matching indicator and
 * update pageIndex and totalPage.
 */
package com.valrelix.module.mine.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.ApiResult;
import com.valrelix.model.mine.orders.BaseOrderModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.base.AbstractSearchResultBaseView;
import com.valrelix.ui.R;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.DateFormatUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.listview.BaseRefreshLoadMoreLayout;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractList<M extends BaseOrderModel> extends BaseRefreshLoadMoreLayout {

    /**
     * Last page shown, starting at 1; it grows only when a load more reply brings items, and it
     * returns to 1 after a first load or refresh.
     */
    private int pageIndex = 1;
    /**
     * Read from the reply's page object on a first load or refresh; load more stops once pageIndex
     * reaches it.
     */
    private int totalPage = 1;
    private int loadType = 0;//0=init,1=refresh,2=load more
    protected OrderListAdapter<M> adapter;
    /**
     * Null until a reply has been handled, which is how initHeader tells whether a first load is
     * still due.
     */
    private List<M> items;
    private String refreshTime = "";
    /**
     * Set when a request starts and cleared in both callbacks; while it is set, further
     * requestList calls are dropped rather than queued.
     */
    private boolean loading;
    protected int listType;

    public AbstractList(Context context) {
        super(context);
    }

    public AbstractList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void disableLoadMore() {
        refreshLayout.setEnableLoadMore(false);
    }

    private void setupEmptyView() {
        ImageView emptyIcon = emptyView.findViewById(com.prirenix.app000004.R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.icon_empty_order);
        TextView emptyContent = emptyView.findViewById(com.prirenix.app000004.R.id.empty_content);
        emptyContent.setText(getResources().getString(com.prirenix.app000004.R.string.order_list_empty_content));

        RelativeLayout.LayoutParams emptyLayoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        // Places the empty view so its top sits 40 percent down the screen, less the dp_168
        // dimension; with a 2000 px screen and dp_168 at 504 px, the top margin is 800 - 504 = 296
        // px.
        int margin = (int) (ScreenUtils.getRealScreenHeight() * 0.4 - getResources().getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_168));
        emptyLayoutParams.setMargins(0, margin, 0, 0);

        refreshHeader.getRefreshingView().setBackgroundColor(getContext().getResources().getColor(R.color.card_color_01));
        loadMoreFooter.getRefreshingView().setBackgroundColor(getContext().getResources().getColor(R.color.card_color_01));
    }

    /**
     * 列表尚未加载时，显示加载状态并请求数据
     */
    public void initHeader() {
        if (items == null) {
            showLoading();
            requestList(refreshTime, pageIndex);
        }
    }

    /**
     * Does nothing before the first adapter exists; after that it starts the layout's automatic
     * refresh.
     */
    public void initFooter() {
        if (adapter == null) {
            return;
        }

        getSmartRefreshLayout().autoRefresh();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setupEmptyView();
        showLoading();

        // Tapping the empty view restarts from page 1 in first-load mode, so a good reply builds a
        // new adapter.
        emptyView.setOnClickListener(v -> {
            loadType = 0;
            showLoading();

            requestList(refreshTime, 1);
        });
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        super.onLoadMore(layout);

        loadType = 2;
        // With pageIndex 3 and totalPage 3, no request is sent and load more is turned off; with
        // pageIndex 2, the request asks for page 3, and pageIndex becomes 3 only if that reply has
        // items.
        if (pageIndex >= totalPage) {
            disableLoadMore();
            refreshLayout.finishLoadMore(0, true, true);
        } else {
            requestList("", pageIndex + 1);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        loadType = 1;
        // Always asks for page 1; the page counter is reset only when the reply arrives.
        requestList(refreshTime, 1);
    }

    private void requestList(String refreshTime, int pageIndex) {
        if (loading) {
            return;
        }

        loading = true;
        com.lzy.okgo.request.base.Request request = OkGo.get(getRequestUrl());
        request.tag(this);
        com.lzy.okgo.request.GetRequest request1 = (com.lzy.okgo.request.GetRequest) request.params(getRequestParams());
        com.lzy.okgo.request.GetRequest request2 = (com.lzy.okgo.request.GetRequest) request1.params("currentPage", pageIndex);
        com.lzy.okgo.request.GetRequest request3 = (com.lzy.okgo.request.GetRequest) request2.params("TOKEN", RuntimeData.getInstance().getToken());
        com.lzy.okgo.request.GetRequest request4 = (com.lzy.okgo.request.GetRequest) request3.params("showCount", 20);
        com.lzy.okgo.request.GetRequest request5 = (com.lzy.okgo.request.GetRequest) request4.params("refreshTime", refreshTime);
        request5.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                String resultStr = response.body();
                ApiResult result = null;
                try {
                    result = JSON.parseObject(resultStr, ApiResult.class);
                } catch (Exception e) {
                    AppLog.exception(AbstractSearchResultBaseView.class.getSimpleName(), e);
                    showEmpty();
                }

                // A body that failed to parse also reaches here with a null result, so the empty
                // view is shown for it.
                if (result == null) {
                    showEmpty();
                } else if (result.isResultState()) {
                    handleResponse(result.getData());
                } else {
                    handleError(result);
                }

                loading = false;
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network errors finish whichever indicator started the request; a failed first
                // load shows the empty view, and tapping it retries.
                if (loadType == 1) {
                    refreshLayout.finishRefresh(false);
                } else if (loadType == 2) {
                    refreshLayout.finishLoadMore(false);
                } else {
                    showEmpty();
                }
                loading = false;
            }
        });
    }

    /**
     * A parseItems that throws is treated like an empty reply.
     */
    private void handleResponse(JSONObject data) {
        try {
            items = parseItems(data);
        } catch (Exception e) {
            AppLog.exception(e.getMessage(), e);
            items = Collections.emptyList();
        }

        // An empty initial or refresh reply resets to initial mode, so the next good reply builds
        // a new adapter instead of appending; an empty load more keeps the current list.
        if (items == null || items.size() <= 0) {
            if (loadType == 2) {
                refreshLayout.finishLoadMore(0, true, true);
                return;
            }
            if (loadType == 1) {
                refreshLayout.finishRefresh(true);
            }
            loadType = 0;
            showEmpty();
            return;
        }

        showContent();
        switch (loadType) {
            // Example: a refresh reply with items and page.totalPage 5 finishes the refresh, sets
            // totalPage to 5, replaces the items or creates the adapter, and sets pageIndex to 1.
            case 1: {
                refreshLayout.finishRefresh(true);
                if (data.containsKey("page")) {
                    totalPage = data.getJSONObject("page").getIntValue("totalPage");
                }

                if (adapter != null) {
                    adapter.setItems(items);
                } else {
                    adapter = createAdapter(listType, items);
                    recyclerView.setAdapter(adapter);
                }
                pageIndex = 1;
            }
            break;
            // Load more appends to the existing adapter; totalPage keeps the value the first load
            // or last refresh set.
            case 2: {
                pageIndex++;
                refreshLayout.finishLoadMore(true);
                adapter.appendItems(items);
            }
            break;
            // A first load always builds a new adapter, replacing any earlier one.
            default: {
                if (data.containsKey("page")) {
                    totalPage = data.getJSONObject("page").getIntValue("totalPage");
                }
                adapter = createAdapter(listType, items);
                recyclerView.setAdapter(adapter);
                pageIndex = 1;
            }
            break;
        }
    }

    /**
     * listType is whatever setListType stored, or 0 if it was never called.
     */
    protected abstract OrderListAdapter<M> createAdapter(int listType, List<M> items);

    protected abstract List<M> parseItems(JSONObject data);

    protected abstract String getRequestUrl();

    protected abstract Map<String, String> getRequestParams();

    private void handleError(ApiResult result) {
        // Result code 200, in any letter case, sends the user to verification code login; every
        // other failure shows its message.
        if ("200".equalsIgnoreCase(result.getResultCode())) {
            Navigator.startActivity(LoginByVerificationCodeActivity.class);
        } else {
            ToastHelper.showToast(result.getResultMsg());
        }
        // The matching indicator is finished as failed; a first load falls back to the empty view.
        switch (loadType) {
            case 1: {
                refreshLayout.finishRefresh(false);
            }
            break;
            case 2: {
                refreshLayout.finishLoadMore(false);
            }
            break;
            default: {
                showEmpty();
            }
        }
    }

    /**
     * Fills two views from one timestamp: hours and minutes in one and the date in the other.
     */
    protected void bindTime(TextView hour, TextView day, long mills) {
        hour.setText(DateFormatUtils.formatMillis(mills, "HH:mm"));
        day.setText(DateFormatUtils.formatMillis(mills, "yyyy-MM-dd"));
    }

    /**
     * Status 1 reads as expired and 2 as completed; any other value, including 0 and negatives,
     * reads as awaiting payment.
     */
    protected String getStatusText(int status) {
        switch (status) {
            case 1:
                return "已失效";
            case 2:
                return "已完成";
            default:
                return "待支付";
        }
    }

    /**
     * Type 1 reads as top-up and 2 as spending; any other value reads as unknown.
     */
    protected String getTypeText(int type) {
        switch (type) {
            case 1:
                return "充值";
            case 2:
                return "支出";
            default:
                return "未知类型";
        }
    }
}
