/*
 * Full-screen ranking screen with a collapsing app bar over a tab strip and a three-page pager,
 * plus a share popup opened from the toolbar's more button. onCreate inflates the layout and calls
 * initView, which wires the app-bar offset listener, sizes the status-bar spacer and then runs
 * setupViewPager. setupViewPager sets the adapter, moves to selectedTab and builds the custom
 * tabs. selectedTab is shared by the tab setup and the tab listener, and parseIntent can set it
 * from a "tabIndex" extra. As the bar scrolls, the offset listener fades the toolbar and title and
 * retints the icons and the status bar.
 */
package com.valrelix.module.forum.hotranking;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.prirenix.app000004.R;
import com.valrelix.api.ApiUrls;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.publish.ForwardArticleActivity;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.utils.AppBarOffsetListener;
import com.valrelix.utils.ColorBlendUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.widget.share.HotRankingSharePopWindow;
import com.valrelix.widget.viewpager.ThreePointViewpager;

public class HotRankingActivity extends BaseActivity implements View.OnClickListener {
    private AppBarLayout appBarLayout;
    private ImageView backButton;
    private HotRankingPagerAdapter pagerAdapter;
    /**
     * Custom tab views keyed by tab position, so the selection listener restyles the same view
     * that was inflated for that tab.
     */
    private SparseArray<View> tabViews;
    private ImageView moreButton;
    private TextView titleView;
    private AppBarOffsetListener offsetListener;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private ThreePointViewpager viewPager;
    private HotRankingSharePopWindow shareDialog;
    /**
     * Index of the tab shown first: 0 unless a "tabIndex" extra sets it.
     */
    private int selectedTab = 0;

    private void setupTabs() {
        // Linking the pager first makes tab taps and page swipes follow each other. The tabs this
        // call creates from the adapter are then cleared and replaced by the custom ones below.
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        this.tabLayout.setSaveEnabled(true);
        // Each custom tab is at least half the cached screen width.
        int tabMinWidth = ScreenUtils.getCachedScreenWidth() / 2;
        this.tabLayout.removeAllTabs();
        // Tab i drives pager page i, so this array's order must match the adapter's pages.
        String[] tabTxt = getResources().getStringArray(R.array.hot_ranking_tab);
        this.tabViews = new SparseArray(tabTxt.length);
        for (int i = 0; i < tabTxt.length; i++) {
            TabLayout.Tab tab = this.tabLayout.newTab();
            View view = LayoutInflater.from(this).inflate(R.layout.hot_ranking_tab_bar_item, this.tabLayout, false);
            tab.setCustomView(view);
            this.tabViews.put(i, view);
            // Only the starting tab gets the selected look: dark text, bold and a
            // VISIBLE indicator. The others get the lighter colour, normal weight and an
            // INVISIBLE indicator that still keeps its space.
            if (this.selectedTab == i) {
                TextView tabTextView = (TextView) view.findViewById(R.id.tab_text);
                tabTextView.setText(tabTxt[i]);
                tabTextView.setSelected(true);
                tabTextView.setTextColor(getResources().getColor(R.color.text_color_gray_01));
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.findViewById(R.id.tab_indicator).setVisibility(View.VISIBLE);
                this.tabLayout.addTab(tab, true);
            } else {
                TextView tabTextView = (TextView) view.findViewById(R.id.tab_text);
                tabTextView.setText(tabTxt[i]);
                tabTextView.setSelected(false);
                tabTextView.setTextColor(getResources().getColor(R.color.text_color_gray_02));
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view.findViewById(R.id.tab_indicator).setVisibility(View.INVISIBLE);
                this.tabLayout.addTab(tab, false);
            }
            view.setMinimumWidth(tabMinWidth);
        }
        // The listener is attached only after every tab is added, so selecting the starting tab in
        // the loop fires none of these callbacks. That is why the loop styles that tab directly.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = HotRankingActivity.this.tabViews.get(tab.getPosition());
                tab.setCustomView(view);
                HotRankingActivity.this.selectedTab = tab.getPosition();
                TextView tabTextView = (TextView) view.findViewById(R.id.tab_text);
                tabTextView.setSelected(true);
                tabTextView.setTextColor(HotRankingActivity.this.getResources().getColor(R.color.text_color_gray_01));
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.findViewById(R.id.tab_indicator).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = HotRankingActivity.this.tabViews.get(tab.getPosition());
                tab.setCustomView(view);
                // TabLayout reports the old tab's unselect before the new tab's select.
                // selectedTab is briefly set to the old position here and ends on the new one.
                HotRankingActivity.this.selectedTab = tab.getPosition();
                TextView tabTextView = (TextView) view.findViewById(R.id.tab_text);
                tabTextView.setSelected(false);
                tabTextView.setTextColor(HotRankingActivity.this.getResources().getColor(R.color.text_color_gray_02));
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view.findViewById(R.id.tab_indicator).setVisibility(View.INVISIBLE);
            }
        });
    }

    private void setupViewPager() {
        this.pagerAdapter = new HotRankingPagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(this.selectedTab);
        setupTabs();
    }

    /**
     * The popup is built once, anchored to the more button and reused on later taps. The share
     * data is rebuilt on every tap, so the period and URL follow whatever the first pager page has
     * loaded.
     */
    private void showShareDialog() {
        if (this.shareDialog == null) {
            HotRankingSharePopWindow.Builder builder = HotRankingSharePopWindow.builder();
            builder.withContext(this);
            builder.withAnchor(this.moreButton);
            this.shareDialog = builder.build();
        }
        HotRankingSharePopWindow.ShareData shareData = new HotRankingSharePopWindow.ShareData();
        shareData.setTitle("风云热榜");
        shareData.setText("本周最热门文章和最受欢迎作者排行榜");
        shareData.setHotRankingBmp(BitmapFactory.decodeResource(getResources(), R.drawable.icon_ranking_cover));
        // Until the first pager page exists this is "1", and the share URL is built for that
        // period.
        String periodNumber = this.pagerAdapter.currentPeriodNumber();
        shareData.setPeriod(periodNumber);
        shareData.setShareUrl(ApiUrls.getHotlistUrl(periodNumber));
        // Forwarding to the forum opens ForwardArticleActivity with the share text as "content",
        // the title as "title" and the type "hotRanking".
        shareData.setToForumListener(shareData1 -> {
            Bundle bundle = new Bundle();
            bundle.putString("content", shareData1.getText());
            bundle.putString("title", shareData1.getTitle());
            bundle.putString("type", "hotRanking");
            Navigator.startActivityWithBundle(bundle, ForwardArticleActivity.class);
        });
        this.shareDialog.setShareData(shareData);
        this.shareDialog.show();
    }

    private void initView() {
        // The toolbar id comes from the imagelib module's R class, not the app's.
        this.toolbar = (Toolbar) findViewById(com.valrelix.imagelib.R.id.toolbar);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        this.offsetListener = new AppBarOffsetListener(this.appBarLayout);
        // When expanded, the status bar uses light icons over the header. When collapsed, it uses
        // dark icons by day and light ones at night.
        this.offsetListener.setCallback(new AppBarOffsetListener.OffsetCallback() {
            @Override
            public void onExpanded(AppBarLayout appBarLayout) {
                ImmersionBar immersionBar = ImmersionBar.with(HotRankingActivity.this);
                immersionBar.statusBarDarkFont(false);
                immersionBar.init();
            }

            @Override
            public void onCollapsed(AppBarLayout appBarLayout) {
                boolean isNightMode = UiModeManager.isNightMode();
                ImmersionBar immersionBar = ImmersionBar.with(HotRankingActivity.this);
                immersionBar.statusBarDarkFont(!isNightMode);
                immersionBar.init();
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, float percent) {
                // Nothing is tinted until the back, more and title views are all assigned, and
                // those are looked up only after this listener is registered.
                if (!(HotRankingActivity.this.backButton == null || HotRankingActivity.this.moreButton == null || HotRankingActivity.this.titleView == null)) {
                    // percent is used as the alpha factor for both the toolbar background and the
                    // title colour.
                    HotRankingActivity.this.toolbar.setBackgroundColor(ColorBlendUtils.applyAlpha(HotRankingActivity.this.getResources().getColor(R.color.app_common_bg), percent));
                    HotRankingActivity.this.titleView.setTextColor(ColorBlendUtils.applyAlpha(HotRankingActivity.this.getResources().getColor(R.color.text_color_gray_01), percent));
                    int color;
                    // In night mode both icons stay white. By
                    // day they blend from white toward #666666 as percent changes.
                    if (UiModeManager.isNightMode()) {
                        HotRankingActivity.this.backButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                        HotRankingActivity.this.moreButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                        return;
                    }
                    color = ColorBlendUtils.blendColors(Color.WHITE, Color.parseColor("#666666"), percent);
                    HotRankingActivity.this.backButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    HotRankingActivity.this.moreButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        });
        this.appBarLayout.addOnOffsetChangedListener(this.offsetListener);
        // The spacer takes the system status-bar height because the screen is drawn full screen
        // beneath the status bar.
        FrameLayout statusBarMock = (FrameLayout) findViewById(R.id.fm_status_bar);
        ViewGroup.LayoutParams params = statusBarMock.getLayoutParams();
        params.height = ImmersionBar.getStatusBarHeight(this);
        statusBarMock.setLayoutParams(params);
        this.titleView = (TextView) findViewById(R.id.tv_center_title);
        this.backButton = (ImageView) findViewById(R.id.iv_btn_back);
        this.backButton.setOnClickListener(this);
        this.moreButton = (ImageView) findViewById(R.id.iv_btn_more);
        this.moreButton.setOnClickListener(this);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        this.viewPager = (ThreePointViewpager) findViewById(R.id.vp_ranking_content);
        // setupViewPager reads selectedTab and needs tabLayout and viewPager, so it must run after
        // those views are found.
        setupViewPager();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_btn_back) {
            finish();
        } else if (id == R.id.iv_btn_more) {
            showShareDialog();
        }
    }

    @Override
    protected void onCreate(Bundle saveInstance) {
        setFullScreen(true);
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_hot_ranking);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the offset listener stops the app bar from calling into this finished
        // activity.
        this.appBarLayout.removeOnOffsetChangedListener(this.offsetListener);
        this.offsetListener = null;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Without the extra, selectedTab keeps its current value.
        if (intent.hasExtra("tabIndex")) {
            this.selectedTab = intent.getIntExtra("tabIndex", 0);
        }
    }
}
