/*
 * Supplies the base search view with an article request (a SEARCHTYPE header of "2" and the detail
 * endpoint) and turns each JSON response into RecyclerView rows. handleResultData parses
 * articleList and branches on loadMode. A first load reads totalPage and installs a new
 * ArticleAdapter. A refresh swaps the adapter's items and resets currentPage to 1, and a load-more
 * appends rows and advances currentPage. The inner adapter binds each ArticleModel together with
 * the view's current keyword.
 */
package com.valrelix.module.search.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000004.R;
import com.valrelix.api.ApiUrls;
import com.valrelix.data.interceptor.HeaderFactory;
import com.valrelix.model.search.ArticleModel;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.module.search.base.AbstractSearchResultBaseView;
import com.valrelix.module.search.result.holder.ArticleItemHolder;

import java.util.List;
import java.util.Map;

/***
 * description：search result of article
 */
public class ArticleView extends AbstractSearchResultBaseView {

    public ArticleView(Context context) {
        super(context);
    }

    public ArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Map<String, String> getRequestParam() {
        return HeaderFactory.builder().addHeader("SEARCHTYPE", "2").getHeaders();
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.getApiUrl("/appShouyeBusiness/app/searchResult/detail");
    }

    @Override
    public void loadIfNeeded() {
        super.loadIfNeeded();
    }

    @Override
    protected void handleResultData(JSONObject data) {
        List<ArticleModel> modelList = null;
        if (data.containsKey("articleList")) {
            modelList = SearchUtils.parseArticleList(data.getJSONArray("articleList"));
        }
        // A missing or empty list resets loadMode to 0, so the next non-empty response takes the
        // first-load branch and builds a fresh adapter.
        if (modelList == null || modelList.size() <= 0) {
            loadMode = 0;
            showEmpty();
            return;
        }
        showContent();
        // load mode: 0 first load, 1 refresh, 2 load more
        switch (loadMode) {
            case 1:
                refreshLayout.finishRefresh(true);
                if (resultAdapter != null) {
                    resultAdapter.setItems(modelList);
                }
                currentPage = 1;
                break;
            case 2:
                currentPage++;
                refreshLayout.finishLoadMore(true);
                resultAdapter.appendItems(modelList);
                break;
            // Only the first load reads totalPages, so a refresh keeps the page count from the
            // first response.
            case 0:
                if (data.containsKey("page")) {
                    totalPages = data.getJSONObject("page").getIntValue("totalPage");
                }
                // The parsed list becomes the adapter's backing list as is, and later appends grow
                // this same list object.
                resultAdapter = new ArticleAdapter(modelList);
                recyclerView.setAdapter((RecyclerView.Adapter) resultAdapter);
                break;
        }
    }

    /**
     * Serves one row per ArticleModel from a single list that setItems replaces and appendItems
     * extends in place.
     */
    class ArticleAdapter extends RecyclerView.Adapter<ArticleItemHolder> implements SearchResultCallback<ArticleModel, ArticleModel> {
        private List<ArticleModel> articles;

        ArticleAdapter(List<ArticleModel> articles) {
            this.articles = articles;
        }

        @Override
        public void setItems(List<ArticleModel> items) {
            this.articles = items;
            notifyDataSetChanged();
        }

        @Override
        public void appendItems(List<ArticleModel> newItems) {
            // end is the size before the append, so 10 rows plus 5 new ones report an insert of 5
            // rows starting at position 10.
            int end = articles.size();
            articles.addAll(newItems);
            notifyItemRangeInserted(end, newItems.size());
        }

        @Override
        public void setItemsWithExtra(List<ArticleModel> item1, List<ArticleModel> another) {

        }

        @Override
        public int getItemCount() {
            return this.articles.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public ArticleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_article_item, parent, false);
            return new ArticleItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ArticleItemHolder holder, int position) {
            // The keyword comes from the enclosing view at bind time, so rows bound after a new
            // search show the current keyword.
            ArticleModel article = articles.get(position);
            holder.bind(article, keyword);
        }
    }

}
