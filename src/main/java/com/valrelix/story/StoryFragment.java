/*
 * Hosts a two-page story pager under a custom title bar whose two tab labels select pages.
 * onCreateView creates StoryPresenterImpl, whose start() calls showPage(0) to build the
 * StoryPagerAdapter. Page swipes update currentIndex and the tab styling through the page-change
 * listener, while tab taps move the pager directly. currentIndex is the shared state read by
 * onResume, refreshPage and the presenter's theme handler, and onDestroyView releases the
 * adapter's content views while onDestroy unregisters the presenter.
 */
package com.valrelix.story;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseFragment;
import com.valrelix.module.search.SearchActivity;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;
import com.valrelix.widget.viewpager.BaseViewPager;

/**
 * 故事Fragment
 */

public class StoryFragment extends BaseFragment implements StoryFragmentView {

    private BaseViewPager viewPager;
    private View titleBar;
    private View titleView;
    private TextView[] tabViews;

    private StoryPagerAdapter pagerAdapter;

    /**
     * Stays -1 until showPage runs; after that, tab taps and onPageSelected keep it in step with
     * the pager.
     */
    private int currentIndex = -1;

    private StoryPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.story_content_fragment, container, false);
        viewPager = (BaseViewPager) view.findViewById(R.id.story_content_vp);
        // Drops the old presenter's EventBus registration before a new presenter is created for
        // the new view.
        if (presenter != null) {
            presenter.recycle();
        }
        // start() calls back into showPage, so viewPager must be found first.
        setPresenter(new StoryPresenterImpl(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.recycle();
    }

    @Override
    public void onDestroyView() {
        // Releases the cached content views before the view hierarchy is torn down.
        pagerAdapter.release();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            // Re-notifies the current page on return, so the adapter runs initFooter on page 0 or
            // show on page 1 again.
            pagerAdapter.notifyPageSelected(currentIndex);
        }
    }

    @Override
    public View createView(Context context) {
        // Built once and cached, so repeated createView calls return the same bar.
        if (titleBar == null) {
            TitleBar.Builder builder = TitleBar.newBuilder();
            builder.withType(TitleBarType.NORMAL);
            builder.withCenterView(createTitleView(context));
            builder.withRightIcon1ResId(R.drawable.p_title_bar_icon_search);
            // The right search icon opens SearchActivity.
            builder.withRightIcon1ClickListener(v -> context.startActivity(new Intent(context, SearchActivity.class)));
            builder.withContext(context);
            titleBar = builder.build();
        }
        return titleBar;
    }

    public View createTitleView(Context context) {
        // Cached, so the tab array and listeners are set up only once.
        if (titleView != null) {
            return titleView;
        }
        titleView = LayoutInflater.from(context).inflate(R.layout.story_title_layout, null, false);
        String[] tabs = getResources().getStringArray(R.array.story_fragment_title);
        TextView top = titleView.findViewById(R.id.story_top_title);
        top.setText(tabs[0]);
        // The tags hold the page index each tab selects, read back in the click handlers.
        top.setTag(0);
        TextView normal = titleView.findViewById(R.id.story_normal_title);
        normal.setText(tabs[1]);
        normal.setTag(1);
        tabViews = new TextView[2];
        tabViews[0] = top;
        tabViews[1] = normal;
        top.setOnClickListener(v -> {
            int index = (int) v.getTag();
            // Tapping the current tab does nothing; when the page changes, styling follows from
            // onPageSelected.
            if (currentIndex == index) {
                return;
            }
            // With no pager yet, the tap is ignored and currentIndex is left alone.
            if (viewPager != null) {
                viewPager.setCurrentItem(index, true);
                currentIndex = index;
            }
        });
        normal.setOnClickListener(v -> {
            int index = (int) v.getTag();
            if (currentIndex == index) {
                return;
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(index, true);
                currentIndex = index;
            }
        });
        // Any index but 0, including the initial -1, takes the else branch of updateTabStyle and
        // styles the second tab as selected.
        updateTabStyle(currentIndex);
        return titleView;
    }

    public void setPresenter(StoryPresenter presenter) {
        this.presenter = presenter;
        presenter.start();
    }

    @Override
    public void updateTabStyle(int selectedIndex) {
        Resources res = getResources();
        // Colors are looked up on each call, which lets the theme-change event restyle the tabs
        // from the current resources.
        int selectedColor = res.getColor(R.color.text_color_gray_01);
        int normalColor = res.getColor(com.valrelix.ui.R.color.text_color_gray_03);
        if (selectedIndex == 0) {
            tabViews[0].setTextColor(selectedColor);
            tabViews[1].setTextColor(normalColor);
            tabViews[0].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabViews[1].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            tabViews[0].setTextColor(normalColor);
            tabViews[1].setTextColor(selectedColor);
            tabViews[1].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabViews[0].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }

    @Override
    public void showPage(int index) {
        // Set before the title view is built, so its initial styling uses this index.
        this.currentIndex = index;
        if (titleView == null) {
            titleView = createTitleView(getContext());
        }
        // A new adapter each call; it is given the presenter so the content views can take it.
        pagerAdapter = new StoryPagerAdapter(presenter);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab taps both end here, keeping currentIndex and the tab styles in
                // step.
                currentIndex = position;
                updateTabStyle(currentIndex);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Calls instantiateItem directly for the requested page, which inflates or reuses its
        // content view and runs its show step.
        pagerAdapter.instantiateItem(viewPager, index);
    }

    @Override
    public void refreshPage() {
        // Refresh goes through the adapter's deselect step for the current page: initRefreshLayout
        // on page 0, pause on page 1.
        pagerAdapter.notifyPageDeselected(currentIndex);
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }
}
