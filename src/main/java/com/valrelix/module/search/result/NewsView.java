/*
 * Shows the news tab of search results, which combines up to five news items with a pageable list
 * of press items. For page 1, loadNewsPage queries the detail endpoint with SEARCHTYPE "1" and
 * then always calls loadPressPage. Later pages call only loadPressPage. handleResultData just
 * stores the trimmed news list in a field. bindPressData decides between the empty view and
 * content, builds NewsAdapter on a first load or refresh, and appends press items on load-more.
 * The adapter puts a NewsSection at position 0 when there are news items; after it come the press
 * rows, the last of which can show a no-more-data marker.
 */
package com.valrelix.module.search.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.data.interceptor.HeaderFactory;
import com.valrelix.model.ApiResult;
import com.valrelix.model.search.CaiLianPressModel;
import com.valrelix.model.search.NewsModel;
import com.valrelix.model.search.SearchNewsPageDialogModel;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.module.search.base.AbstractSearchResultBaseView;
import com.valrelix.module.search.normal.section.NewsSection;
import com.valrelix.module.search.result.holder.CaiLianPressHolder;
import com.valrelix.module.search.result.holder.NewsSectionHolder;
import com.valrelix.ui.R;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.widget.dialog.NewsPageDialog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsView extends AbstractSearchResultBaseView {
    public NewsView(Context context) {
        super(context);
    }

    public NewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLastPageReached() {
        // Reaching the last page marks the final press row to show the no-more marker; newsAdapter
        // is created in bindPressData.
        super.onLastPageReached();
        newsAdapter.setShowNoMore(true);
    }

    /**
     * Rebuilt by bindPressData on every first load or refresh, so it always reflects the latest
     * news and press lists.
     */
    private NewsAdapter newsAdapter;

    // 新闻列表
    private List<NewsModel> newsList;

    @Override
    protected Map<String, String> getRequestParam() {
        HeaderFactory.HeaderBuilder builder = HeaderFactory.builder();
        // The same header map is also attached as query params by loadPressPage, so both the news
        // and press requests carry SEARCHTYPE 1.
        builder.addHeader("SEARCHTYPE", "1");
        return builder.getHeaders();
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.getApiUrl("/appShouyeBusiness/app/searchResult/detail");
    }

    // 加载资讯信息
    private void loadPressPage(String refreshTime, int page) {
        // The press request reuses this tab's SEARCHTYPE header. A network failure ends the load as
        // failed, and a parse failure shows the empty view before handleFailure(null) runs.
        OkGo.<String>get(ApiUrls.getApiUrl("/appShouyeBusiness/app/searchResult/cailianpress"))
                .tag(this)
                .params(getRequestParam())
                .params("KEYWORDS", keyword)
                .params("currentPage", page)
                .params("showCount", String.valueOf(10))
                .params("refreshTime", refreshTime)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        finishFailedLoad();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        ApiResult result = null;
                        String body = response.body();
                        try {
                            result = JSON.parseObject(body, ApiResult.class);
                        } catch (Exception e) {
                            AppLog.exception(AbstractSearchResultBaseView.class.getSimpleName(), e);
                            showEmpty();
                        }

                        // Only a parsed result with resultState true is bound; a null result or a
                        // false state goes to handleFailure.
                        if (result == null || !result.isResultState()) {
                            handleFailure(result);
                        } else {
                            bindPressData(result.getData());
                        }
                    }
                });
    }

    private void loadNewsPage(String refreshTime, int page) {
        // The news request always asks for currentPage 1 whatever page was requested; page is only
        // passed on to the press request.
        OkGo.<String>get(getRequestUrl())
                .tag(this)
                .params(getRequestParam())
                .params("KEYWORDS", keyword)
                .params("currentPage", 1)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("showCount", String.valueOf(10))
                .params("ORDERBY", "") // OrderBy强制为空
                .params("SEARCHFIELD", "") // SearchField
                .params("SORTORD", "RELEVANCE")
                .execute(new StringCallback() {
                    // A failed news request does not end the load: the press request still runs,
                    // and newsList keeps its earlier value (null on the very first load).
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // 加载快讯信息
                        loadPressPage(refreshTime, page);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        ApiResult result = null;
                        String body = response.body();
                        try {
                            result = JSON.parseObject(body, ApiResult.class);
                        } catch (Exception e) {
                            AppLog.exception(AbstractSearchResultBaseView.class.getSimpleName(), e);
                        }

                        // Only a successful result updates newsList; otherwise the press request
                        // below runs with the news list from before.
                        if (result != null && result.isResultState()) {
                            handleResultData(result.getData());
                        }

                        // 加载快讯信息
                        loadPressPage(refreshTime, page);
                    }
                });
    }

    @Override
    protected void requestPage(String refreshTime, int page) {
        // Pages after the first fetch only press items, so the news section shown at the top stays
        // as it was loaded for page 1.
        if (page > 1) {
            // 加载快讯信息
            loadPressPage(refreshTime, page);
        } else {
            // 加载新闻信息
            loadNewsPage(refreshTime, page);
        }
    }

    @Override
    protected void handleResultData(JSONObject jsonObject) {
        // If the key is absent, newsList is left unchanged. Trimming keeps the first five items as
        // a subList view, so a response with 8 news items leaves 5.
        if (jsonObject.containsKey("informationList")) {
            newsList = SearchUtils.parseNewsList(jsonObject.getJSONArray("informationList"));
            // 只取前5条
            if (newsList != null && newsList.size() > 5) {
                newsList = newsList.subList(0, 5);
            }
        }
    }

    private void bindPressData(JSONObject jsonObject) {
        List<CaiLianPressModel> pressList = null;
        if (jsonObject.containsKey("list")) {
            pressList = SearchUtils.parseCaiLianPressList(jsonObject.getJSONArray("list"));
        }

        // The empty view appears only when both lists are empty; news items alone or press items
        // alone are enough to show content.
        if ((newsList == null || newsList.isEmpty()) &&
                (pressList == null || pressList.isEmpty())) {
            showEmpty();
        } else {
            showContent();
            // A first load (0) and a refresh (1) are treated the same way: the adapter is rebuilt
            // and paging restarts at 1. Any other mode is a load-more.
            if (loadMode == 0 || loadMode == 1) {
                refreshLayout.finishRefresh(true);

                if (jsonObject.containsKey("page")) {
                    // The page block supplies totalPages and, when pd is present, the refresh time
                    // stored in queryText.
                    totalPages = jsonObject.getJSONObject("page").getIntValue("totalPage");
                    if (jsonObject.getJSONObject("page").containsKey("pd")) {
                        // 更新刷新时间
                        queryText = jsonObject.getJSONObject("page").getJSONObject("pd").getString("refreshTime");
                    }
                }

                newsAdapter = new NewsAdapter(newsList, pressList);
                recyclerView.setAdapter(newsAdapter);

                currentPage = 1;
            } else {
                refreshLayout.finishLoadMore(true);
                // currentPage advances only when press items actually arrived, so an empty
                // load-more page does not move the page counter.
                if (pressList != null && pressList.size() > 0) {
                    newsAdapter.appendItems(pressList);
                    currentPage++;
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh re-enables load-more and clears the no-more marker before the base class
        // starts reloading, because a previous run may have reached the last page.
        this.refreshLayout.setEnableLoadMore(true);
        if (newsAdapter != null) {
            newsAdapter.setShowNoMore(false);
        }
        super.onRefresh(refreshLayout);
    }

    /**
     * Holds its own references to the news and press lists; the news section counts as one item at
     * position 0 when newsList is non-empty. Example: 3 news and 10 press items give 11 items, and
     * position 1 shows press index 0.
     */
    class NewsAdapter extends RecyclerView.Adapter implements SearchResultCallback<CaiLianPressModel, NewsModel> {

        private List<NewsModel> newsList;

        private List<CaiLianPressModel> pressList;

        NewsAdapter(List<NewsModel> newsList, List<CaiLianPressModel> pressList) {
            this.newsList = newsList;
            this.pressList = pressList;
        }

        private boolean showNoMore = false;

        /**
         * Filters the incoming list in place, dropping every item whose id is already in
         * this.pressList, so the caller's list also loses the duplicates.
         */
        private void removeDuplicates(List<CaiLianPressModel> pressList) {
            // 去除与已有快讯重复的项
            Set ids = new HashSet<>();
            for (CaiLianPressModel m : this.pressList) {
                ids.add(m.getId());
            }
            for (Iterator<CaiLianPressModel> iterator = pressList.iterator();
                 iterator.hasNext(); ) {
                if (ids.contains(iterator.next().getId())) {
                    iterator.remove();
                }
            }
        }

        /**
         * The last row sits at position pressList.size() when the news section occupies position
         * 0, and at size - 1 without it. Example: news present and 10 press items give position
         * 10.
         */
        public void setShowNoMore(boolean showNoMore) {
            this.showNoMore = showNoMore;
            // 让最后一项刷新
            if (this.newsList != null && this.newsList.size() > 0) {
                notifyItemChanged(pressList.size());
            } else {
                notifyItemChanged(pressList.size() - 1);
            }
        }

        @Override
        public void appendItems(List<CaiLianPressModel> list) {
            // The old count is taken before filtering, while the inserted count uses the filtered
            // size. Example: 11 items and 10 incoming with 2 duplicates report 8 insertions
            // starting at position 11.
            int prev = getItemCount();
            removeDuplicates(list);

            pressList.addAll(list);
            notifyItemRangeInserted(prev, list.size());
        }

        @Override
        public void setItemsWithExtra(List<CaiLianPressModel> list,
                                      List<NewsModel> extra) {
        }

        @Override
        public void setItems(List<CaiLianPressModel> list) {
        }

        @Override
        public int getItemCount() {
            // Four cases: news plus press gives 1 + press count, news only gives 1, press only
            // gives the press count, and neither gives 0.
            if (this.newsList != null && this.newsList.size() > 0 &&
                    this.pressList != null) {
                return 1 + this.pressList.size();
            } else if (this.newsList != null && this.newsList.size() > 0) {
                return 1;
            } else if (this.pressList != null) {
                return this.pressList.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Type 3 is the news section and type 5 is a press row; these are the two types
            // onCreateViewHolder builds directly.
            if (this.newsList != null && this.newsList.size() > 0 && position == 0) {
                return 3;
            }

            return 5;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NewsSectionHolder) {
                NewsSectionHolder sectionHolder = (NewsSectionHolder) holder;
                // The section's own header is hidden because it is shown inside the news tab.
                sectionHolder.setShowHeader(false);
                sectionHolder.bind(newsList, keyword);
            } else if (holder instanceof CaiLianPressHolder) {
                int index = position;
                if (this.newsList != null && this.newsList.size() > 0) {
                    index = position - 1;
                }

                // Guards against positions with no matching press item, for example when only the
                // news section exists.
                if (pressList == null || index < 0 || index >= pressList.size()) return;
                // 绑定数据
                CaiLianPressModel cm = pressList.get(index);
                // The first-item flag is set on the model each time a row is bound, so a row that
                // stops being first is reset to false when it is bound again.
                if (index == 0) {
                    cm.setFirstItem(true);
                } else {
                    cm.setFirstItem(false);
                }

                // The no-more flag is written only to the model of the current last press row.
                if (index == this.pressList.size() - 1) {
                    // 最后一项是否显示没有更多数据
                    cm.setShowNoMoreData(showNoMore);
                }
                ((CaiLianPressHolder) holder).bind(cm, keyword);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The news section's footer opens a bottom dialog with the full news search. Its
            // parameters mirror those of loadNewsPage, plus KEYWORDS, and no page number is set
            // here.
            if (viewType == 3) {
                // 新闻头
                NewsSection newsSection = new NewsSection(parent.getContext(), presenter);
                newsSection.setFooterOnClickListener(v -> {
                    SearchNewsPageDialogModel dialogModel = new SearchNewsPageDialogModel();
                    HeaderFactory.HeaderBuilder builder = HeaderFactory.builder();
                    builder.addHeader("SEARCHTYPE", "1");
                    builder.addHeader("KEYWORDS", keyword);
                    builder.addHeader("TOKEN", RuntimeData.getInstance().getToken());
                    builder.addHeader("showCount", String.valueOf(10));
                    builder.addHeader("ORDERBY", ""); // OrderBy强制为空
                    builder.addHeader("SEARCHFIELD", ""); // SearchField
                    builder.addHeader("SORTORD", "RELEVANCE");

                    dialogModel.setRequestParams(builder.getHeaders());
                    dialogModel.setGravity(Gravity.BOTTOM);
                    // The dialog fills the screen height minus 44dp and the status bar.
                    dialogModel.setHeight(ScreenUtils.getScreenHeight() -
                            getContext().getResources().getDimensionPixelSize(R.dimen.dp_44) -
                            AppUtils.getStatusBarHeight(getContext()));
                    dialogModel.setClosable(true);
                    dialogModel.setTitle(v.getContext().getString(com.prirenix.app000004.R.string.total));
                    dialogModel.setRequestUrl("/appShouyeBusiness/app/searchResult/detail");
                    dialogModel.setWidth(ScreenUtils.getCachedScreenWidth());
                    dialogModel.setKeywords(keyword);

                    NewsPageDialog dialog = new NewsPageDialog(v.getContext(), dialogModel);
                    dialog.show();
                });
                newsSection.setFooterLabel("更多");
                NewsSectionHolder holder = new NewsSectionHolder(newsSection);
                // Because newsList is trimmed to at most five items, the "more" footer shows only
                // when exactly five news items are present.
                if (this.newsList != null && this.newsList.size() < 5) {
                    // 不显示页脚
                    holder.setShowFooter(false);
                }
                return holder;
            } else if (viewType == 5) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(com.prirenix.app000004.R.layout.search_express_wall_item, parent, false);
                return new CaiLianPressHolder(view);
            }

            return createViewHolder(parent, viewType);
        }
    }
}
