/*
 * Paged forum feed view. loadData stores the endpoint, the extra query parameters and the list
 * type, styles the empty and network-error views, then requests the first page. requestPage sends
 * a GET with the token, a refresh time, the page number and a count of 10. A reply with a true
 * resultState and code "00" goes to bindData; every other outcome, network errors included, goes
 * to handleEmptyPage. The loadMode field is set by onRefresh, refresh and loadNextPage before each
 * request, and it tells both handlers whether to replace the adapter, append to it or show the
 * empty state. currentPage and pageSize, updated in bindData, decide when load more stops.
 */
package com.valrelix.module.forum.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.event.CommentEvent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.api.ApiUrls;
import com.valrelix.event2.ForumListEvent;
import com.valrelix.event2.TopicDetailModelEvent;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.ApiResult;
import com.valrelix.model.common.PageModel;
import com.valrelix.model.forum.ForumModel;
import com.valrelix.model.forum.TopicDetailModel;
import com.valrelix.module.forum.ForumPageView;
import com.valrelix.module.forum.adapter.ForumAdapter;
import com.valrelix.module.forum.item.RecommendedUserLayout;
import com.valrelix.ui.R;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.WenyouquanRefreshPoller;
import com.valrelix.widget.listview.BaseRefreshLoadMoreLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ForumList extends BaseRefreshLoadMoreLayout implements ForumPageView {
    // 0: first load, 1: refresh, 2: load more
    int loadMode = 0;
    /**
     * The last page bound into the adapter. It is reset to 1 when a first load or refresh binds
     * and raised by one for each bound load-more page.
     */
    int currentPage = 1;
    /**
     * The server refresh time from the latest first load or refresh. Only loadData sends it back;
     * refresh and load more send an empty string.
     */
    String refreshTime;
    /**
     * loadNextPage compares this with currentPage as the last page number. It stays 0 until a
     * response carries "page".
     */
    int pageSize;
    /**
     * Chooses the response key, the empty-view styling and the adapter behaviour; type 6 is the
     * favourites list.
     */
    protected int listType;
    private String apiUrl;
    /**
     * Holds the caller's map itself, so setKeyword's put changes that map too.
     */
    private Map<String, String> extraParams;

    public ForumList(Context context) {
        this(context, null);
    }

    public ForumList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadData(String apiUrl, Map<String, String> extraParams, int listType) {
        this.apiUrl = apiUrl;
        this.extraParams = extraParams;
        this.listType = listType;

        // Favourites get their own empty icon and text.
        if (this.listType == 6) {
            ImageView emptyIcon = emptyView.findViewById(com.prirenix.app000004.R.id.empty_icon);
            emptyIcon.setImageResource(R.drawable.icon_empty_collection);
            TextView emptyText = emptyView.findViewById(com.prirenix.app000004.R.id.empty_content);
            emptyText.setText(R.string.empty_collection);
        }

        // Types 2, 4, 5 and 6 keep their layout margins. The rest place the empty and error views
        // at 40% of the real screen height less dp_120, or less dp_172 for type 3. On a 2000-pixel
        // screen that is 800 pixels minus the dimension.
        if (listType != 4
                && listType != 5
                && listType != 2
                && listType != 6) {
            int topMargin = (int) (ScreenUtils.getRealScreenHeight() * 0.4 - getResources().getDimensionPixelSize(R.dimen.dp_120));
            if (listType == 3) {
                topMargin = (int) (ScreenUtils.getRealScreenHeight() * 0.4 - getResources().getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_172));
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            layoutParams.setMargins(0, topMargin, 0, 0);
            RelativeLayout.LayoutParams netLayout = (RelativeLayout.LayoutParams) networkErrorView.getLayoutParams();
            netLayout.setMargins(0, topMargin, 0, 0);
        }
        showLoading();
        // Uses the fields, so a fresh view asks for page 1 with no refresh time yet.
        requestPage(currentPage, refreshTime);
    }

    public void handleEmptyPage() {
        // Called alike for empty lists, unusable replies and network errors, so failures show the
        // empty view rather than the network error view.
        switch (loadMode) {
            case 0:
                refreshLayout.finishRefresh(true);
                showEmpty();
                break;
            // A refresh that returns nothing keeps the existing items on screen, unless there is
            // no adapter, the adapter is empty or the list is type 2.
            case 1:
                refreshLayout.finishRefresh(true);
                currentPage = 1;
                if (adapter == null
                        || listType == 2
                        || adapter.getItemCount() <= 0) {
                    showEmpty();
                }
                break;
            // An empty load-more page only ends the loading footer; the items stay.
            case 2:
                refreshLayout.finishLoadMore(true);
                if (adapter == null) {
                    showEmpty();
                }
            default:
                break;
        }
    }

    public void loadNextPage() {
        // With pageSize 3, a currentPage of 3 marks no more data, while a currentPage of 2
        // requests page 3. pageSize stays 0 until a reply carries "page", so no load more is sent
        // before then.
        if (currentPage >= pageSize) {
            refreshLayout.finishLoadMore(0, true, true);
        } else {
            // Set before the request so that bindData appends the reply.
            loadMode = 2;
            requestPage(currentPage + 1, "");
        }
    }

    public void releaseAdapter() {
        // Only ForumAdapter instances are released; any other adapter is left alone.
        if (adapter instanceof ForumAdapter) {
            ((ForumAdapter) adapter).release();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The view starts in the empty state until loadData shows loading.
        requestFocus();
        showEmpty();

        // emptyView is replaced by the child with this id before the click listener is attached.
        // Subclasses that call super first see this view.
        emptyView = findViewById(R.id.empty_view);
        emptyView.setOnClickListener(v -> refresh());

        // Tapping the empty view or the error view reloads page 1.
        networkErrorView.setOnClickListener(v -> refresh());
    }

    @Override
    public void showContent() {
        refreshLayout.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        networkErrorView.setVisibility(GONE);

        // For type 2, the recommended-user layout is removed from this view once content appears,
        // if it is still a child.
        if (listType == 2) {
            RecommendedUserLayout view = findViewById(com.prirenix.app000004.R.id.rl_recommended_user_layout);
            if (view != null) {
                removeView(view);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // No adapter means nothing has been bound yet, so the reply is treated as a first load.
        loadMode = adapter == null ? 0 : 1;
        requestPage(1, "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        loadNextPage();
    }

    public void requestPage(int page, String refreshTime) {
        // Each parameter replaces any earlier value with the same name, and showCount asks for 10
        // items per page.
        Request request = OkGo.<String>get(ApiUrls.getApiUrl(apiUrl))
                .tag(this)
                .params(extraParams, true)
                .params("TOKEN", RuntimeData.getInstance().getToken(), true)
                .params("refreshTime", refreshTime, true)
                .params("currentPage", page, true)
                .params("showCount", 10, true);
        ((com.lzy.okgo.request.GetRequest) request).execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                handleEmptyPage();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    ApiResult result = JSON.parseObject(response.body(), ApiResult.class);
                    // Only a true resultState with code "00" is bound. Anything else, including a
                    // body that fails to parse, goes through handleEmptyPage.
                    if (result != null && result.isResultState() && TextUtils.equals(result.getResultCode(), "00")) {
                        bindData(result.getData());
                    } else {
                        handleEmptyPage();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or binding is logged and treated as an empty
                    // page.
                    AppLog.exception(ForumList.class.getSimpleName(), e);
                    handleEmptyPage();
                }
            }
        });
    }

    @Override
    public void refresh() {
        // When the view is attached, showing content and idle, the list scrolls to the top and
        // lets the refresh layout run its own pull-to-refresh. Otherwise page 1 is requested
        // directly.
        if (isAttachedToWindow() && emptyView.getVisibility() != View.VISIBLE
                && refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        } else {
            loadMode = adapter == null ? 0 : 1;
            // The loading view appears only when nothing has been bound yet, so refreshing a
            // filled list keeps its items visible.
            if (loadMode == 0) {
                showLoading();
            }
            requestPage(1, "");
        }
    }

    public void bindData(JSONObject data) {
        List<ForumModel> list = null;
        // Each list type reads its items from a different key: type 6 from myfavorite, type 4 from
        // MOMENTS and the others from list.
        if (this.listType == 6) {
            if (data.containsKey("myfavorite")) {
                list = JSON.parseArray(data.getJSONArray("myfavorite").toJSONString(), ForumModel.class);
            }
        } else if (this.listType == 4) {
            if (data.containsKey("MOMENTS")) {
                list = JSON.parseArray(data.getJSONArray("MOMENTS").toJSONString(), ForumModel.class);
            }
        } else if (this.listType == 5) {
            if (data.containsKey("list")) {
                list = JSON.parseArray(data.getJSONArray("list").toJSONString(), ForumModel.class);
            }
            // Type 5 replies may carry topic details, which are posted on the default EventBus
            // even when the list is empty.
            if (data.containsKey("topic")) {
                TopicDetailModel topicDetailModel = JSON.parseObject(data.getJSONObject("topic").toJSONString(), TopicDetailModel.class);
                EventBus.getDefault().post(new TopicDetailModelEvent(topicDetailModel));
            }
        } else {
            if (data.containsKey("list")) {
                list = JSON.parseArray(data.getJSONArray("list").toJSONString(), ForumModel.class);
            }
        }
        if (list != null && !list.isEmpty()) {
            showContent();
            switch (loadMode) {
                case 0:
                case 1:
                    refreshLayout.finishRefresh(true);
                    if (data.containsKey("refreshTime")) {
                        refreshTime = data.getString("refreshTime");
                        // Only list type 0 stores the server refresh time
                        if (listType == 0) {
                            // Type 0 stores the time under REFRESH_TIME, posts a CommentEvent and
                            // starts the refresh poller.
                            SettingsManager.getInstance(getContext()).putString("REFRESH_TIME", refreshTime);
                            EventBus.getDefault().post(new CommentEvent("no"));
                            WenyouquanRefreshPoller.getInstance(getContext()).startPolling();
                        }
                    }
                    if (data.containsKey("page")) {
                        PageModel pageModel = JSON.toJavaObject(data.getJSONObject("page"), PageModel.class);
                        // Post the total count for the favourites list
                        if (this.listType == 6) {
                            ForumListEvent event = new ForumListEvent();
                            event.setTotalCount(pageModel.getTotalCount());
                            event.setListType(this.listType);
                            event.setEvent(ForumListEvent.ForumListEventType.FORUM_TOTAL_COUNT);
                            EventBus.getDefault().post(event);
                        }
                        // pageSize keeps its value from an earlier reply when this one has no page
                        // object.
                        pageSize = pageModel.getPageSize();
                    }
                    // A first load or refresh builds a new adapter, which drops earlier pages, and
                    // page 1 becomes current.
                    adapter = new ForumAdapter(list, getContext(), listType);
                    adapter.setHasStableIds(true);
                    recyclerView.setAdapter(adapter);
                    currentPage = 1;
                    break;
                case 2:
                    refreshLayout.finishLoadMore(true);
                    // The page count rises before appending, and only for non-empty pages.
                    currentPage++;
                    if (adapter instanceof ForumAdapter) {
                        ((ForumAdapter) adapter).appendData(list);
                    }
                    break;
                default:
                    break;
            }
        } else {
            handleEmptyPage();
        }
    }

    @Override
    public void setKeyword(String keyword) {
        // Does nothing before loadData has stored a map, or when C_GID already equals the keyword.
        // For example, changing C_GID from "a" to "b" stores "b" and reloads page 1.
        if (extraParams != null) {
            if (TextUtils.equals(extraParams.get("C_GID"), keyword)) {
                return;
            }
            extraParams.put("C_GID", keyword);
            refresh();
        }
    }
}
