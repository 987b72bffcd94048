/*
 * Supplies one page per channel to a ViewPager, creating each page view on first request and
 * caching it by position for the adapter's lifetime. instantiateItem picks a news view or a common
 * view from the channel id, wires its presenter and stores it. destroyItem only detaches the view
 * from the container, so a later instantiateItem reattaches the same instance. getContentView lets
 * the hosting fragment reach a cached page to refresh it.
 */
package com.valrelix.module.home.content;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.prirenix.app000004.R;
import com.valrelix.module.channel.model.ChannelItemModel;
import com.valrelix.module.home.homecontent.base.HomeContentBaseView;
import com.valrelix.module.home.homecontent.common.HomeContentCommonView;
import com.valrelix.module.home.homecontent.common.HomeContentPresenterImpl;
import com.valrelix.module.home.homecontent.news.HomeContentNewsView;
import com.valrelix.module.home.homecontent.news.NewsPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChannelPagerAdapter extends PagerAdapter {
    private List<ChannelItemModel> channels = new ArrayList<>();
    private SparseArray<HomeContentBaseView> contentViews;

    ChannelPagerAdapter(List<ChannelItemModel> channels) {
        // Copies the given channels into the adapter's own list, so the page count does not follow
        // later changes to the caller's list.
        this.channels.addAll(channels);
        contentViews = new SparseArray<>(this.channels.size());
    }

    private void checkPosition(int position) {
        if (position < 0 || position >= channels.size()) {
            throw new IllegalArgumentException("参数错误");
        }
    }

    /**
     * Throws for a position outside 0..count-1, and returns null when the page at that position
     * has not been instantiated yet.
     */
    public HomeContentBaseView getContentView(int position) {
        checkPosition(position);
        if (contentViews.size() <= 0) return null;
        return contentViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof HomeContentBaseView) {
            // The view stays in contentViews, so scrolling back reuses it rather than inflating it
            // again.
            container.removeView((HomeContentBaseView) object);
        }
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        checkPosition(position);
        HomeContentBaseView v = null;
        // This checks whether the position itself has a cached entry, so any cached view is
        // reused whatever other positions are cached.
        if (contentViews.size() > 0 && contentViews.indexOfKey(position) < 0) {
            v = null;
        } else {
            v = contentViews.get(position);
        }
        if (v == null) {
            ChannelItemModel channel = channels.get(position);
            // Only the channel whose id matches this literal, ignoring case, gets the news layout
            // and NewsPresenter. Every other channel gets the common layout, whose presenter also
            // receives the position.
            if ("kuaixun".equalsIgnoreCase(channel.getId())) {
                HomeContentNewsView homeContentNewsView = (HomeContentNewsView) LayoutInflater.from(container.getContext()).inflate(R.layout.home_content_new_view, container, false);
                homeContentNewsView.setPresenter(new NewsPresenter(homeContentNewsView));
                v = homeContentNewsView;
            } else {
                HomeContentCommonView homeContentCommonView = (HomeContentCommonView) LayoutInflater.from(container.getContext()).inflate(R.layout.home_content_base_view, container, false);
                homeContentCommonView.setPresenter(new HomeContentPresenterImpl(homeContentCommonView, position));
                v = homeContentCommonView;
            }
            v.setChannelId(channel.getId());
            contentViews.put(position, v);
        }
        // Runs on every attach, for cached and new views alike, so a reused page re-initialises
        // its refresh layout each time it comes back.
        v.initRefreshLayout();
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }
}
