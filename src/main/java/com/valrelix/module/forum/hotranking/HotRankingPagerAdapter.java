/*
 * Supplies three ranking pages to the pager and caches each page view by position once it is
 * created. Positions 0 and 1 inflate article lists that load the ranking type equal to their
 * position. Position 2 inflates the author list and starts its loading. Because views stay cached,
 * a page detached by destroyItem is re-added later without a new load.
 */
package com.valrelix.module.forum.hotranking;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.prirenix.app000004.R;
import com.valrelix.module.forum.hotranking.list.HotRankingArticleList;
import com.valrelix.module.forum.hotranking.list.HotRankingAuthorList;

public class HotRankingPagerAdapter extends PagerAdapter {
    private SparseArray<View> pageViews = new SparseArray();

    // The period number comes from the first article page; "1" until that page exists.
    public String currentPeriodNumber() {
        View firstPage = this.pageViews.get(0);
        if (firstPage != null) {
            // Positions 0 and 1 inflate the article-list layout, so page 0 can be cast to
            // HotRankingArticleList.
            return ((HotRankingArticleList) firstPage).getPeriodNumber();
        }
        return "1";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.pageViews.get(position);
        if (view == null) {
            if (position == 0 || position == 1) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.page_hot_ranking_article_list, container, false);
                ((HotRankingArticleList) view).loadRankingType(position);
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.page_hot_ranking_author_list, container, false);
                ((HotRankingAuthorList) view).startLoading();
            }
            this.pageViews.put(position, view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == o;
    }
}
