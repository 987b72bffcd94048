/*
 * Adapts one channel's feed into a RecyclerView whose rows are an optional ad carousel row, an
 * optional today-news row, then one row per article. getItemCount, getItemViewType and
 * toArticleIndex each count the ads row when the ad list is non-empty and the news row when
 * todayNews is set, so those three must change together. View types are 0 for ads, 2 for today
 * news and 1 for articles.
 */
package com.valrelix.module.home.homecontent.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.model.home.AdsModel;
import com.valrelix.model.home.HomeArticleModel;
import com.valrelix.model.home.TodayNewsModel;
import com.valrelix.module.home.homecontent.item.HomeAdsViewHolder;
import com.valrelix.module.home.homecontent.item.HomeArticleViewHolder;
import com.valrelix.module.home.homecontent.item.HomeTodayNewsViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HomeContentAdapter extends RecyclerView.Adapter {
    //0-广告 1-普通 2-今日必读
    private List<HomeArticleModel> articles;
    /**
     * The adapter's own list: setAds and updateAll copy into it rather than keeping the caller's
     * list.
     */
    private List<AdsModel> ads = new ArrayList<>();
    private TodayNewsModel todayNews;

    public HomeContentAdapter() {

    }

    public HomeContentAdapter(List<HomeArticleModel> articles) {
        this.articles = articles;
    }

    /**
     * 列表位置换算为文章下标
     */

    private int toArticleIndex(int index) {
        // Subtracts one for each header row present; with both ads and today news, position 2 maps
        // to article 0, and header positions map to negative indices.
        int offset = (ads == null || ads.size() <= 0) ? 0 : 1;
        index -= offset;
        index -= todayNews != null ? 1 : 0;
        return index;
    }

    public void appendArticles(List<HomeArticleModel> articles) {
        int prevSize = getItemCount();
        // prevSize is taken before filtering and the inserted range uses the filtered count, so if
        // every incoming article is already shown nothing is announced.
        removeDuplicates(articles);
        this.articles.addAll(articles);
        notifyItemRangeInserted(prevSize, articles.size());
    }

    private void removeDuplicates(List<HomeArticleModel> articles) {
        // Removes from the caller's list itself each article whose id is already in the adapter;
        // duplicates within the incoming batch are kept.
        Set<String> idSet = new HashSet<>();
        for (HomeArticleModel article : this.articles) {
            idSet.add(article.getId());
        }
        Iterator<HomeArticleModel> it = articles.iterator();
        while (it.hasNext()) {
            HomeArticleModel item = it.next();
            if (idSet.contains(item.getId())) {
                it.remove();
            }
        }
    }

    public void setAds(List<AdsModel> ads) {
        this.ads.clear();
        this.ads.addAll(ads);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int offset = (ads == null || ads.size() <= 0) ? 0 : 1;
        offset += todayNews != null ? 1 : 0;
        return offset + articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && ads != null && ads.size() > 0) {
            return 0;
        } else if ((position == 0 && todayNews != null) || (position == 1 && ads != null && ads.size() > 0 && todayNews != null)) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeAdsViewHolder) {
            HomeAdsViewHolder vh = (HomeAdsViewHolder) holder;
            vh.bind(ads);
        } else if (holder instanceof HomeArticleViewHolder) {
            HomeArticleViewHolder vh = (HomeArticleViewHolder) holder;
            int index = toArticleIndex(position);
            // Out-of-range indices leave the holder unbound instead of throwing.
            if (index >= 0 && index < articles.size()) {
                vh.bind(articles.get(index));
            }
        } else if (holder instanceof HomeTodayNewsViewHolder) {
            HomeTodayNewsViewHolder vh = (HomeTodayNewsViewHolder) holder;
            vh.bind(todayNews);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == 0) {
            vh = new HomeAdsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_content_list_item_ads, parent, false));
        } else if (viewType == 2) {
            vh = new HomeTodayNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_content_list_item_news, parent, false));
        } else {
            vh = new HomeArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_content_list_item_normal, parent, false));
        }
        return vh;
    }

    public void updateAll(List<AdsModel> ads, List<HomeArticleModel> articles, TodayNewsModel todayNews) {
        // Null or empty arguments keep the current ads, articles and today news, so a refresh
        // updates only the parts that arrived; a new article list replaces the old one by
        // reference.
        if (ads != null && ads.size() > 0) {
            this.ads.clear();
            this.ads.addAll(ads);
        }
        if (articles != null && articles.size() > 0) {
            this.articles = articles;
        }
        if (todayNews != null) {
            this.todayNews = todayNews;
        }
        notifyDataSetChanged();
    }

    public void setTodayNews(TodayNewsModel todayNews) {
        this.todayNews = todayNews;
        notifyDataSetChanged();
    }
}
