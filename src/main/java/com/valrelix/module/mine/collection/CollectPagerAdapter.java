/*
 * Supplies the two pages of the favourites pager: position 1 is an article list and every other
 * position is a forum list. Both pages load from the same list path and are told apart by a
 * momentsOrArticle header of 1 or 0. Each page is inflated and told to load on its first
 * instantiation, then cached by position, so later instantiations re-add the same view with its
 * loaded data. The host activity reaches the cached pages through refreshItem to reload one page
 * and through refreshAll on teardown to release the forum adapters.
 */
package com.valrelix.module.mine.collection;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.prirenix.app000004.R;
import com.valrelix.data.interceptor.HeaderFactory;
import com.valrelix.module.article.list.ArticleList;
import com.valrelix.module.forum.list.ForumList;

public class CollectPagerAdapter extends PagerAdapter {

    /**
     * Pages keyed by position; entries are never removed, so a page the pager destroys keeps its
     * loaded state and is reused later.
     */
    private SparseArray<View> itemViews;
    private String listUrl = "/appFavorite/list";

    CollectPagerAdapter() {
        itemViews = new SparseArray<>();
    }

    /**
     * Does nothing when the page at that position has not been instantiated yet; a forum page
     * reloads outright, an article page scrolls to the top or reloads.
     */
    public void refreshItem(int page) {
        View view = itemViews.get(page);
        if (view instanceof ForumList) {
            ((ForumList) view).refresh();
        } else if (view instanceof ArticleList) {
            ((ArticleList) view).scrollToTopOrRefresh();
        }
    }

    public void refreshAll() {
        for (int i = 0; i < itemViews.size(); i++) {
            View view=itemViews.get(i);
            if(view instanceof ForumList){
                ((ForumList) view).releaseAdapter();
            }
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = itemViews.get(position);
        if (view == null) {
            if (position == 1) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.page_article_list, container, false);
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.page_collection_forum_list, container, false);
            }
            // The list types 6 and 1 passed below are the only ones the activity's event handler
            // accepts, so count events from these pages reach the tab badges.
            if (view instanceof ForumList) {
                HeaderFactory.HeaderBuilder builder = HeaderFactory.builder();
                builder.addHeader("momentsOrArticle", "0");
                ((ForumList) view).loadData(listUrl, builder.getHeaders(), 6);
            } else if (view instanceof ArticleList) {
                HeaderFactory.HeaderBuilder builder = HeaderFactory.builder();
                builder.addHeader("momentsOrArticle", "1");
                ((ArticleList) view).configure(listUrl, builder.getHeaders(), 1, null);
            }
            itemViews.put(position, view);
        }
        container.addView(view);
        return view;
    }
}
