/*
 * Hosts the favourites screen: a title bar with a back button, a pager fed by CollectPagerAdapter,
 * and a fixed two-tab strip whose tabs use a custom layout holding a title, a count badge and an
 * indicator. onCreate builds the title bar, then the pager and tabs, then registers on the default
 * EventBus; onDestroy unregisters and releases the forum page's adapter. List events arrive on the
 * main thread. They either set a tab's badge to a reported total, or lower it by one after an item
 * is removed and reload the page when the badge was at zero or below.
 */
package com.valrelix.module.mine.collection;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.prirenix.app000004.R;
import com.prirenix.app000004.customview.CanScrollViewPager;
import com.valrelix.event2.ForumListEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectActivity extends BaseActivity {

    private TabLayout tabLayout;
    private CanScrollViewPager viewPager;
    private String[] tabTitles;
    /**
     * Holders for the two tabs' custom views, filled in initView; the event handler reads and
     * writes their count text.
     */
    private TabHolder firstTab;
    private TabHolder secondTab;
    private CollectPagerAdapter pagerAdapter;

    /**
     * A positive count overwrites the badge; zero or less means one item was removed, so the
     * badge's current text is parsed and lowered by one. That text must hold an integer, as the
     * total-count events set it. Example: a badge showing 3 becomes 2 after updateCount(0, 0); a
     * badge showing 0 becomes -1, and page 0 is refreshed because the value read was not above
     * zero.
     */
    private void updateCount(int page, int count) {
        if (page == 0) {
            if (count > 0) {
                firstTab.count.setText(String.valueOf(count));
            } else {
                int num = Integer.parseInt(firstTab.count.getText().toString());
                firstTab.count.setText(String.valueOf(num - 1));
                if (num <= 0) {
                    pagerAdapter.refreshItem(0);
                }
            }
        }

        if (page == 1) {
            if (count > 0) {
                secondTab.count.setText(String.valueOf(count));
            } else {
                int num = Integer.parseInt(secondTab.count.getText().toString());
                secondTab.count.setText(String.valueOf(num - 1));
                if (num <= 0) {
                    pagerAdapter.refreshItem(1);
                }
            }
        }
    }

    private void initView() {
        tabTitles = getResources().getStringArray(R.array.homepage_content_tab);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new CollectPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabLayout);
        // Tabs are created from the adapter's two pages; their visible titles come from tabTitles
        // through the custom views set below, since the adapter supplies no page titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSaveEnabled(true);

        // The listener is added after setupWithViewPager has already selected the first tab, so it
        // fires only for later changes; the loop below gives the first tab the selected look by
        // hand.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public TabHolder selectedTab;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = new TabHolder(tab.getCustomView());
                selectedTab.title.setSelected(true);
                selectedTab.title.setTextSize(15);
                selectedTab.indicator.setVisibility(View.VISIBLE);
                selectedTab.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectedTab.title.setTextColor(getResources().getColor(com.valrelix.ui.R.color.black_light));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selectedTab = new TabHolder(tab.getCustomView());
                selectedTab.title.setSelected(false);
                selectedTab.title.setTextSize(15);
                selectedTab.indicator.setVisibility(View.INVISIBLE);
                selectedTab.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                selectedTab.title.setTextColor(getResources().getColor(com.valrelix.ui.R.color.gray_dark));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // tabTitles must have no more entries than there are tabs, since getTabAt returns null
        // past the last one; only indexes 0 and 1 get holders.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.include_num_tab_bar_item);
            if (i == 0) {
                firstTab = new TabHolder(tab.getCustomView());
                firstTab.title.setText(tabTitles[i]);
                firstTab.title.setSelected(true);
                firstTab.title.setTextSize(15);
                firstTab.indicator.setVisibility(View.VISIBLE);
                firstTab.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                firstTab.title.setTextColor(getResources().getColor(com.valrelix.ui.R.color.black_light));
            }
            if (i == 1) {
                secondTab = new TabHolder(tab.getCustomView());
                secondTab.title.setText(tabTitles[i]);
            }
        }

        viewPager.setCurrentItem(0);
    }

    public void setupTitleBar() {
        HomeTitleBar normalTitleBar = findViewById(R.id.my_collect_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle("我的收藏");
        normalTitleBar.setCustomTitle(builder.build());
    }

    /**
     * Only events from list types 6 and 1, the types CollectPagerAdapter gives its forum and
     * article pages, are handled; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleForumListEvent(ForumListEvent event) {
        if (event.getListType() != 6 && event.getListType() != 1) {
            return;
        }
        switch (event.getEvent()) {
            // A total, including 0, is shown as given.
            case FORUM_TOTAL_COUNT:
                firstTab.count.setText(String.valueOf(event.getTotalCount()));
                break;
            case ARTICLE_TOTAL_COUNT:
                secondTab.count.setText(String.valueOf(event.getTotalCount()));
                break;
            // Both removal events lower the forum tab's badge by one through updateCount with a
            // zero count.
            case DELETE_FORUM:
            case UNCOLLECTED_FORUM:
                updateCount(0, 0);
                break;
            case UNCOLLECTED_ARTICLE:
                updateCount(1, 0);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        setupTitleBar();
        initView();
        // Registration comes after initView, so the tab holders the handler writes to already
        // exist.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unregistering comes first, so no further events reach the tabs while the forum page
        // releases its adapter.
        if (pagerAdapter != null) {
            pagerAdapter.refreshAll();
        }
        super.onDestroy();
    }

    /**
     * Looks up the three views by id in one tab's custom view; an id missing from that layout
     * leaves its field null.
     */
    static class TabHolder {
        TextView title;
        TextView count;
        View indicator;

        TabHolder(View parent) {
            title = parent.findViewById(R.id.tab_text);
            count = parent.findViewById(R.id.tab_text_num);
            indicator = parent.findViewById(R.id.tab_indicator);
        }
    }
}
