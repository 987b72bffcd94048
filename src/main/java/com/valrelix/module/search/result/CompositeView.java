/*
 * Shows composite search results: fixed sections of users, stocks, articles and news from the
 * total endpoint, followed by a paged feed of cailianpress items. requestPage branches on the page
 * number. Page 1 calls requestComposite, which chains to requestCaiLianPress after both success
 * and network error, while later pages call requestCaiLianPress alone. renderComposite either
 * builds a new CompositeAdapter (first load or refresh) or appends deduplicated feed items. The
 * adapter shows one row for each non-empty section, then one row per feed item, and queryText
 * carries the feed's refreshTime cursor between pages.
 */
package com.valrelix.module.search.result;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.prirenix.app000004.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.data.interceptor.HeaderFactory;
import com.valrelix.model.ApiResult;
import com.valrelix.model.search.ArticleModel;
import com.valrelix.model.search.CaiLianPressModel;
import com.valrelix.model.search.NewsModel;
import com.valrelix.model.search.StockModel;
import com.valrelix.model.search.UserModel;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.module.search.base.AbstractSearchResultBaseView;
import com.valrelix.module.search.normal.section.NewsSection;
import com.valrelix.module.search.normal.section.ResultArticleSection;
import com.valrelix.module.search.normal.section.StockSection;
import com.valrelix.module.search.result.holder.ArticleSectionHolder;
import com.valrelix.module.search.result.holder.CaiLianPressHolder;
import com.valrelix.module.search.result.holder.NewsSectionHolder;
import com.valrelix.module.search.result.holder.StockSectionHolder;
import com.valrelix.module.search.result.holder.UserHolder;
import com.valrelix.utils.AppLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * description：search result of composite
 */
public class CompositeView extends AbstractSearchResultBaseView {
    /**
     * Stays null until the first non-empty render; loadIfNeeded treats null as "nothing shown
     * yet".
     */
    private CompositeAdapter adapter;

    public CompositeView(Context context) {
        super(context);
    }

    public CompositeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * handleResultData clears these lists in place before reparsing, and a live adapter holds the
     * same list objects, so its sections are emptied as well until renderComposite builds a new
     * adapter.
     */
    private List<UserModel> users;
    private List<StockModel> stocks;
    private List<ArticleModel> articles;
    private List<NewsModel> news;

    @Override
    protected Map<String, String> getRequestParam() {
        return HeaderFactory.builder().getHeaders();
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.getApiUrl("/appShouyeBusiness/app/searchResult/total");
    }

    /**
     * Fetches one page of 10 feed items for the given refreshTime cursor. A parsed result with a
     * success state goes to renderComposite. A network error, an unparsable body or a failed state
     * goes to handleFailure.
     */
    private void requestCaiLianPress(String refreshTime, int current) {
        OkGo.<String>get(ApiUrls.getApiUrl("/appShouyeBusiness/app/searchResult/cailianpress"))
                .tag(this)
                .params(getRequestParam())
                .params("KEYWORDS", keyword)
                .params("currentPage", current)
                .params("showCount", String.valueOf(10))
                .params("refreshTime", refreshTime)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        handleFailure(null);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String responseText = response.body();
                        ApiResult result = null;
                        try {
                            result = JSON.parseObject(responseText, ApiResult.class);
                        } catch (Exception e) {
                            AppLog.exception(AbstractSearchResultBaseView.class.getSimpleName(), e);
                            // result stays null after a parse error, so the check below also calls
                            // handleFailure after showEmpty.
                            showEmpty();
                        }
                        if (result != null && result.isResultState()) {
                            renderComposite(result.getData());
                        } else {
                            handleFailure(result);
                        }
                    }
                });

    }

    /**
     * Always asks the total endpoint for page 1. refreshTime and current are only forwarded to the
     * feed request that follows, so the feed can still render when this request fails.
     */
    private void requestComposite(final String refreshTime, final int current) {
        OkGo.<String>get(getRequestUrl())
                .tag(this)
                .params(getRequestParam())
                .params("KEYWORDS", keyword)
                .params("currentPage", 1)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("showCount", String.valueOf(10))
                .params("ORDERBY", "")
                .params("SEARCHFIELD", "")
                .params("SORTORD", "RELEVANCE")
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        requestCaiLianPress(refreshTime, current);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String responseText = response.body();
                        ApiResult result = null;
                        try {
                            result = JSON.parseObject(responseText, ApiResult.class);
                        } catch (Exception e) {
                            AppLog.exception(AbstractSearchResultBaseView.class.getSimpleName(), e);
                        }
                        // A failed or unparsable result leaves the section lists unchanged.
                        if (result != null && result.isResultState()) {
                            handleResultData(result.getData());
                        }
                        requestCaiLianPress(refreshTime, current);
                    }
                });
    }

    @Override
    protected void onLastPageReached() {
        super.onLastPageReached();
        adapter.setShowNoMoreData(true);
    }

    @Override
    public void loadIfNeeded() {
        // Runs only before any adapter exists, so once content is shown, later calls do nothing.
        // The saved refreshTime in queryText serves as the cursor.
        if (adapter == null && !loading) {
            showLoading();
            requestPage(queryText, currentPage);
        }
    }

    @Override
    protected void requestPage(String cursor, int current) {
        // Pages beyond the first skip the composite sections and fetch only more feed items.
        if (current > 1) {
            requestCaiLianPress(cursor, current);
        } else {
            requestComposite(cursor, current);
        }
    }

    /**
     * The result counts as empty only when all five lists are null or empty; any single non-empty
     * list shows content.
     */
    private boolean isResultEmpty(List<CaiLianPressModel> caiLianPress) {
        return (users == null || users.isEmpty())
                && (stocks == null || stocks.isEmpty())
                && (articles == null || articles.isEmpty())
                && (news == null || news.isEmpty())
                && (caiLianPress == null || caiLianPress.isEmpty());
    }

    private void renderComposite(JSONObject data) {
        List<CaiLianPressModel> caiLianPress = null;
        if (data.containsKey("list")) {
            caiLianPress = SearchUtils.parseCaiLianPressList(data.getJSONArray("list"));
        }
        if (isResultEmpty(caiLianPress)) {
            showEmpty();
            return;
        }
        showContent();
        // load mode: 0 first load, 1 refresh, otherwise load more
        switch (loadMode) {
            // Refresh and first load share one path: both rebuild the adapter from the current
            // section lists and restart paging at 1.
            case 1:
            case 0:
                refreshLayout.finishRefresh(true);
                if (data.containsKey("page")) {
                    totalPages = data.getJSONObject("page").getIntValue("totalPage");
                    if (data.getJSONObject("page").containsKey("pd")) {
                        // Kept in queryText, which loadIfNeeded passes to requestPage as the
                        // refreshTime cursor.
                        queryText = data.getJSONObject("page").getJSONObject("pd").getString("refreshTime");
                    }
                }
                adapter = new CompositeAdapter(users, stocks, articles, news, caiLianPress);
                recyclerView.setAdapter(adapter);
                currentPage = 1;
                break;
            default:
                // Any other loadMode is treated as load-more, which adds feed rows to the existing
                // adapter.
                refreshLayout.finishLoadMore(true);
                if (caiLianPress != null && caiLianPress.size() > 0) {
                    adapter.appendItems(caiLianPress);
                    // The page advances whenever the server returned rows, even if appendItems then
                    // drops all of them as duplicates.
                    currentPage++;
                }
                break;
        }
    }

    @Override
    protected void handleResultData(JSONObject data) {
        if (stocks != null) {
            stocks.clear();
        }
        if (data.containsKey("valrelixList")) {
            stocks = SearchUtils.parseStockList(data.getJSONArray("valrelixList"));
        }

        if (users != null) {
            users.clear();
        }
        if (data.containsKey("userPd")) {
            JSONObject userJsonObject = data.getJSONObject("userPd");
            int userCount = 0;
            if (userJsonObject.containsKey("userNum")) {
                userCount = userJsonObject.getIntValue("userNum");
            }
            // When userNum is absent or 0, users keeps the cleared old list (or stays null), so
            // the section drops out of the layout.
            if (userCount > 0) {
                users = SearchUtils.parseUserList(userJsonObject.getJSONArray("userList"));
            }
        }

        if (articles != null) {
            articles.clear();
        }
        if (data.containsKey("fengyunArticlePd")) {
            JSONObject articleJsonObject = data.getJSONObject("fengyunArticlePd");
            int articleCount = 0;
            if (articleJsonObject.containsKey("articleNum")) {
                articleCount = articleJsonObject.getIntValue("articleNum");
            }
            if (articleCount > 0) {
                articles = SearchUtils.parseArticleList(articleJsonObject.getJSONArray("articleList"));
            }
        }

        if (news != null) {
            news.clear();
        }
        if (data.containsKey("informationList")) {
            news = SearchUtils.parseNewsList(data.getJSONArray("informationList"));
            // The news section is capped at five: a list of 8 parsed items becomes a subList view
            // of its first 5.
            if (news != null && news.size() > 5) {
                news = news.subList(0, 5);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout ll) {
        // Re-enables load-more and clears the no-more-data marker before the base refresh starts,
        // so a view that hit the last page can page again.
        this.refreshLayout.setEnableLoadMore(true);
        if (adapter != null) {
            adapter.setShowNoMoreData(false);
        }
        super.onRefresh(ll);
    }

    @Override
    protected void handleFailure(ApiResult result) {
        finishFailedLoad();
    }

    /**
     * Lays out rows in a fixed order: users, stocks, articles, news, then feed items. Each section
     * list is shared with the view by reference.
     */
    class CompositeAdapter extends RecyclerView.Adapter {
        private List<UserModel> users;
        private List<StockModel> stocks;
        private List<ArticleModel> articles;
        private List<NewsModel> news;
        private List<CaiLianPressModel> caiLianPress;
        /**
         * Maps the row position of each non-empty section to a type code: 0 users, 1 stocks, 2
         * articles, 3 news, 5 the first feed row.
         */
        private SparseIntArray viewTypes;
        private int itemCount = 0;
        private boolean showNoMoreData = false;

        CompositeAdapter(List<UserModel> users,
                         List<StockModel> stocks,
                         List<ArticleModel> articles,
                         List<NewsModel> news, List<CaiLianPressModel> caiLianPress) {
            this.viewTypes = new SparseIntArray();
            this.users = users;
            this.stocks = stocks;
            this.articles = articles;
            this.news = news;
            this.caiLianPress = caiLianPress;
            buildViewTypes();
        }

        /**
         * With users and news non-empty and 3 feed items, viewTypes becomes {0:0, 1:3, 2:5} and
         * itemCount 2 + 3 = 5. It runs only from the constructor, so appendItems keeps itemCount
         * up to date afterwards.
         */
        private void buildViewTypes() {
            int index = 0;
            viewTypes = new SparseIntArray();
            if (users != null && users.size() > 0) {
                viewTypes.put(index, 0);
                index++;
            }

            if (stocks != null && stocks.size() > 0) {
                viewTypes.put(index, 1);
                index++;
            }

            if (articles != null && articles.size() > 0) {
                viewTypes.put(index, 2);
                index++;
            }

            if (news != null && news.size() > 0) {
                viewTypes.put(index, 3);
                index++;
            }

            if (caiLianPress != null && caiLianPress.size() > 0) {
                // cailianpress items are rows of their own, starting at the section's index
                viewTypes.put(index, 5);
                itemCount = index + caiLianPress.size();
            } else {
                itemCount = index;
            }
        }

        /**
         * Removes from the caller's newItems any item whose id already appears in caiLianPress.
         * Ids are only compared against existing items, so two equal ids within the same new batch
         * both stay.
         */
        private void removeDuplicates(List<CaiLianPressModel> newItems) {
            Set<Integer> itemIds = new HashSet<>();
            for (CaiLianPressModel item : caiLianPress) {
                itemIds.add(item.getId());
            }

            Iterator<CaiLianPressModel> iterator = newItems.iterator();
            while (iterator.hasNext()) {
                CaiLianPressModel newItem = iterator.next();
                if (itemIds.contains(newItem.getId())) {
                    iterator.remove();
                }
            }
        }

        /**
         * Expects a non-null caiLianPress list. With itemCount 5 and 10 new items of which 2 are
         * duplicates, 8 rows are reported inserted at position 5 and itemCount becomes 13.
         */
        private void appendItems(List<CaiLianPressModel> caiLianPressModels) {
            int end = itemCount;
            removeDuplicates(caiLianPressModels);
            this.caiLianPress.addAll(caiLianPressModels);
            itemCount += caiLianPressModels.size();
            notifyItemRangeInserted(end, caiLianPressModels.size());
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the last key reuse the last mapped type, which is 5 when feed rows
            // exist: with {0:0, 1:3, 2:5}, position 4 gives get(2) = 5.
            if (caiLianPress != null && position >= viewTypes.size()) {
                return viewTypes.get(viewTypes.size() - 1);
            }
            return viewTypes.get(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each section holder receives its whole list. Only feed rows need their position
            // turned into a list index.
            int pos = position;
            if (holder instanceof UserHolder) {
                ((UserHolder) holder).bind(users, CompositeView.this.keyword);
            } else if (holder instanceof ArticleSectionHolder) {
                ((ArticleSectionHolder) holder).bind(articles, CompositeView.this.keyword);
            } else if (holder instanceof NewsSectionHolder) {
                ((NewsSectionHolder) holder).bind(news, CompositeView.this.keyword);
            } else if (holder instanceof StockSectionHolder) {
                ((StockSectionHolder) holder).bind(stocks, CompositeView.this.keyword);
            } else if (holder instanceof CaiLianPressHolder) {
                // With users and news shown, adapter position 4 becomes feed index 2.
                pos = toSectionPosition(pos);
                if (caiLianPress != null && pos >= 0 && pos < caiLianPress.size()) {
                    CaiLianPressModel model = caiLianPress.get(pos);
                    // The first-item flag is rewritten on every bind, so only the model at index 0
                    // carries it.
                    if (pos == 0) {
                        model.setFirstItem(true);
                    } else {
                        model.setFirstItem(false);
                    }
                    // Only the model that is currently last receives the adapter's no-more-data
                    // flag.
                    if (pos == caiLianPress.size() - 1) {
                        model.setShowNoMoreData(this.showNoMoreData);
                    }
                    ((CaiLianPressHolder) holder).bind(model, CompositeView.this.keyword);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Codes match those assigned in buildViewTypes. The news footer is hidden when there
            // are fewer than 5 items, so with the cap of 5 it shows only for exactly 5.
            switch (viewType) {
                case 0:
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.search_composite_user_section, parent, false);
                    return new UserHolder(view);
                case 1:
                    StockSection stockSection = new StockSection(parent.getContext(), CompositeView.this.presenter);
                    return new StockSectionHolder(stockSection);
                case 2:
                    ResultArticleSection articleSection = new ResultArticleSection(parent.getContext(), CompositeView.this.presenter);
                    return new ArticleSectionHolder(articleSection);
                case 3:
                    NewsSection newsSection = new NewsSection(parent.getContext(), CompositeView.this.presenter);
                    newsSection.setHeaderLabel(parent.getContext().getString(R.string.news_section_header));
                    NewsSectionHolder holder = new NewsSectionHolder(newsSection);
                    if (news != null && news.size() < 5) {
                        holder.setShowFooter(false);
                    }
                    return holder;
                case 5:
                    View cailianpressView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.search_express_wall_item, parent, false);
                    return new CaiLianPressHolder(cailianpressView);
                default:
                    return createViewHolder(parent, viewType);
            }
        }

        /**
         * itemCount - 1 is the last row, which is the last feed row whenever feed items exist.
         */
        public void setShowNoMoreData(boolean showNoMoreData) {
            this.showNoMoreData = showNoMoreData;
            notifyItemChanged(itemCount - 1);
        }

        /**
         * Subtracts one for each non-empty section, in the same order buildViewTypes lays them
         * out, to turn an adapter position into a caiLianPress index.
         */
        private int toSectionPosition(int position) {
            int pos = position;
            if (users != null && users.size() > 0) {
                pos = pos - 1;
            }
            if (stocks != null && stocks.size() > 0) {
                pos = pos - 1;
            }
            if (articles != null && articles.size() > 0) {
                pos = pos - 1;
            }
            if (news != null && news.size() > 0) {
                pos = pos - 1;
            }
            return pos;
        }

    }
}
