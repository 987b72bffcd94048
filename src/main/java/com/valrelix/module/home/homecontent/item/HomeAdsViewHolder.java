/*
 * Builds a banner in code inside the row's root layout: an auto-scrolling pager fills a frame,
 * with an indicator at the bottom end. bind() copies the headlines into the holder's own list,
 * which the inner adapter reads for its count and its pages, and then refreshes the pager. On the
 * first bind it also moves the pager to the middle start position and attaches the indicator.
 * Auto-scroll runs only with two or more headlines. A tap on a page opens that headline's article
 * or web page.
 */
package com.valrelix.module.home.homecontent.item;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.home.AdsModel;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.indicator.IndicatorView;
import com.valrelix.widget.viewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Headline banner at the top of the first home channel: pictures with their titles, turning by
 * themselves, with one indicator dot per headline. The pager and dots are built here inside the
 * row's root view group.
 */
public class HomeAdsViewHolder extends RecyclerView.ViewHolder {

    /**
     * The holder's own copy: bind() clears and refills it, so changes to the caller's list reach
     * the pager only at the next bind.
     */
    private final List<AdsModel> ads = new ArrayList<>();
    private final AutoScrollViewPager pager;
    private final IndicatorView indicator;
    private final BannerAdapter adapter = new BannerAdapter();
    /**
     * Limits the start jump and the indicator hookup to the first bind; later binds leave the user
     * on the current page.
     */
    private boolean indicatorBound;

    public HomeAdsViewHolder(View itemView) {
        super(itemView);
        // The item view must be a ViewGroup; otherwise this cast throws.
        ViewGroup root = (ViewGroup) itemView;
        FrameLayout banner = new FrameLayout(itemView.getContext());
        pager = new AutoScrollViewPager(itemView.getContext());
        banner.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new IndicatorView(itemView.getContext(), null);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        int margin = dp(10);
        indicatorParams.setMargins(margin, margin, margin, margin);
        banner.addView(indicator, indicatorParams);
        root.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(adapter);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, itemView.getResources().getDisplayMetrics());
    }

    public void bind(List<AdsModel> ads) {
        this.ads.clear();
        this.ads.addAll(ads);
        adapter.notifyDataSetChanged();
        if (!indicatorBound) {
            // Moves without animation to the middle of the repeated range. With 3 headlines the
            // start is 3 × 500 = 1500, and 1500 mod 3 = 0 shows the first one; with 1 headline the
            // start is 0.
            pager.setCurrentItem(adapter.getStartPosition(), false);
            indicator.setViewPager(pager);
            indicatorBound = true;
        }
        // A single headline gives a count of 1 with no repeats, so there is nothing to scroll to;
        // an empty list also stops scrolling.
        if (this.ads.size() > 1) {
            pager.startAutoScroll();
        } else {
            pager.stopAutoScroll();
        }
    }

    private class BannerAdapter extends InfiniteAdapter implements InfiniteAdapter.RealCountProvider {

        @Override
        public int getRealCount() {
            return ads.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page rebuild on notifyDataSetChanged, so new headlines
            // replace the old pages instead of leaving stale views.
            return POSITION_NONE;
        }

        @Override
        protected View createView(ViewGroup container, int realPosition) {
            // The base adapter has already reduced the position modulo the headline count.
            AdsModel ad = ads.get(realPosition);
            FrameLayout page = new FrameLayout(container.getContext());
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader2.getInstance().display(ad.getTitleImageUrl(), image);
            if (!TextUtils.isEmpty(ad.getTitle())) {
                TextView title = new TextView(container.getContext());
                title.setText(ad.getTitle());
                title.setTextColor(Color.WHITE);
                title.setSingleLine(true);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // A half-transparent black strip behind the title keeps the white text readable on
                // any picture.
                title.setBackgroundColor(0x66000000);
                // The wide right padding keeps the title text clear of the indicator dots at the
                // bottom end.
                title.setPadding(dp(12), dp(8), dp(80), dp(8));
                page.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            // The lambda captures this page's headline, so each page opens its own article even
            // after the list is refilled.
            page.setOnClickListener(v -> Navigator.openArticleOrWebPage(ad.getArticleId(), ad.getArticleUrl(), ad.getArticleType()));
            return page;
        }
    }
}
