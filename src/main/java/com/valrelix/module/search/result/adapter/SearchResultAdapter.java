/*
 * Feeds a RecyclerView with news search results: every row is inflated from the same article-item
 * layout and bound through NewsItemHolder with that row's model and the one shared keyword. The
 * list given to the constructor is held by reference and grown in place by appendModels, so the
 * adapter and its caller share one list object.
 */
package com.valrelix.module.search.result.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.model.search.NewsModel;
import com.valrelix.module.search.result.holder.NewsItemHolder;

import java.util.List;


public class SearchResultAdapter extends RecyclerView.Adapter<NewsItemHolder> {

    private List<NewsModel> models;
    private String keyword;

    public SearchResultAdapter(List<NewsModel> models, String keyword) {
        this.models = models;
        this.keyword = keyword;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsItemHolder viewHolder, int i) {
        viewHolder.bind(models.get(i), keyword);
    }


    /**
     * Reading the size before addAll gives the first new position, and only the new range is
     * announced. For example, 10 rows plus 5 appended reports an insertion of 5 starting at
     * position 10.
     */
    public void appendModels(List<NewsModel> itemList) {
        int start = models.size();
        models.addAll(itemList);
        notifyItemRangeInserted(start, itemList.size());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @NonNull
    @Override
    public NewsItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_result_article_item, viewGroup, false);
        return new NewsItemHolder(view);
    }
}
