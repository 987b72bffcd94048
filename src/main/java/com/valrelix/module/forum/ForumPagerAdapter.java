/*
 * Supplies the three pages of a view pager. Each page is built from a layout the first time its
 * position is requested and is then kept in a cache keyed by position. A newly built page loads
 * from one shared moments url, with a C_GID header and a type number chosen by position: pages
 * implementing ForumPageView get loadData and RecommendPage ones get loadList. Later refresh and
 * keyword calls go to the cached pages, so they reach only pages that have been built.
 */
package com.valrelix.module.forum;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.prirenix.app000004.R;
import com.valrelix.data.interceptor.HeaderFactory;

public class ForumPagerAdapter extends PagerAdapter {

    /**
     * Holds every page built so far; destroyItem only detaches a page from the container, so the
     * cache keeps the page and its loaded data for the next instantiateItem.
     */
    private SparseArray<RelativeLayout> pages = new SparseArray<>();

    private String momentsUrl = "/appMoments/getMoments";

    ForumPagerAdapter() {
    }

    public void refreshPage(int position){
        // A position not yet built gives null here, which matches neither instanceof check, so the
        // call does nothing.
        RelativeLayout page = pages.get(position);
        if (page instanceof ForumPageView){
            ForumPageView pageView = (ForumPageView) page;
            pageView.refresh();
        } else if(page instanceof RecommendPage) {
            RecommendPage recommendPage = (RecommendPage) page;
            recommendPage.refresh();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        RelativeLayout page = pages.get(position);
        // Building and loading happen only once per position; a cached page is just added back to
        // the container.
        if (page == null){
            String gid = "";
            int type = 0;
            // default is written first, but a switch matches by value, so position 0 and any value
            // other than 1 or 2 get the plain list layout with an empty gid and type 0.
            switch (position){
                default:
                    gid = "";
                    type = 0;
                    page = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.page_forum_list,container,false);
                    break;
                case 1:
                    gid = "relation";
                    type = 2;
                    page = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.page_follow_forum_list,container,false);
                    break;
                case 2:
                    gid = "recommend";
                    type = 3;
                    page = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.page_forum_recommend,container,false);
                    break;
            }
            pages.put(position,page);
            if (page instanceof ForumPageView){
                ForumPageView pageView = (ForumPageView) page;
                HeaderFactory.HeaderBuilder builder = HeaderFactory.builder();
                builder.addHeader("C_GID",gid);
                // The type number is passed as the page's view mode argument.
                pageView.loadData(momentsUrl, builder.getHeaders(),type);
            } else if(page instanceof RecommendPage) {
                RecommendPage recommendPage = (RecommendPage) page;
                HeaderFactory.HeaderBuilder builder = HeaderFactory.builder();
                builder.addHeader("C_GID",gid);
                recommendPage.loadList(momentsUrl,builder.getHeaders(),type);
            }
        }
        container.addView(page);
        return page;
    }

    void setSearchKeyword(String keyword){
        // Only the page at position 0 receives the keyword, and only once it has been built.
        RelativeLayout page = pages.get(0);
        if (page instanceof ForumPageView){
            ForumPageView pageView = (ForumPageView) page;
            pageView.setKeyword(keyword);
        }
    }
}
