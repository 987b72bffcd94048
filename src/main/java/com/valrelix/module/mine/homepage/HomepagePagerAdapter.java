/*
 * Supplies the two pages of a user's homepage pager; both load from the same homepage path with a
 * USER_ID header for the given user. The forum page, at every position except 1, sends a
 * momentsOrArticle header of 0, and the article page at position 1 sends 1. Pages are inflated and
 * configured once, then cached by position so the pager re-adds the same views. The cache also
 * lets callers release the forum adapters and switch page 0 to its permission error state.
 */
package com.valrelix.module.mine.homepage;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.prirenix.app000004.R;
import com.valrelix.data.interceptor.HeaderFactory;
import com.valrelix.module.article.list.ArticleList;
import com.valrelix.module.forum.list.ForumList;
import com.valrelix.module.forum.list.HomepageForumList;

public class HomepagePagerAdapter extends PagerAdapter {
    /**
     * Never cleared; destroyItem only detaches views, so a cached page keeps its loaded list.
     */
    private SparseArray<View> itemViews;
    private String listUrl;
    private String userId;

    public HomepagePagerAdapter(String userId) {
        this.userId = userId;
        itemViews = new SparseArray<>();
        listUrl = "/appUser/app/homePage";
    }

    public void refreshAll() {
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);
            if (view instanceof ForumList) {
                ((ForumList) view).releaseAdapter();
            }
        }
    }

    /**
     * Acts only when page 0 has been instantiated and is a HomepageForumList;
     * HomepageResultCallback calls it after a successful type 1 request.
     */
    public void refreshHomepageList() {
        View forumListView = itemViews.get(0);
        if (forumListView instanceof HomepageForumList) {
            ((HomepageForumList) forumListView).showPermissionError();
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
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = itemViews.get(position);
        if (view == null) {
            if (position == 1) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.page_homepage_article_list, container, false);
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.page_homepage_forum_list, container, false);
            }
            // The forum page uses list type 4 and the article page list type 0 plus the user id,
            // unlike the 6 and 1 used by the favourites pager.
            if (view instanceof ForumList) {
                HeaderFactory.HeaderBuilder builder = HeaderFactory.builder();
                builder.addHeader("USER_ID", userId);
                builder.addHeader("momentsOrArticle", "0");
                ((ForumList) view).loadData(listUrl, builder.getHeaders(), 4);
            } else if (view instanceof ArticleList) {
                HeaderFactory.HeaderBuilder builder = HeaderFactory.builder();
                builder.addHeader("USER_ID", userId);
                builder.addHeader("momentsOrArticle", "1");
                ((ArticleList) view).configure(listUrl, builder.getHeaders(), 0, userId);
            }
            itemViews.put(position, view);
        }
        container.addView(view);
        return view;
    }
}
