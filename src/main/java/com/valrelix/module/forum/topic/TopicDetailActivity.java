/*
 * Shows one topic: a header image with read and post counts, a share action, a floating post
 * button and a tabbed ViewPager whose pages come from a TopicPagerAdapter built for the topic
 * name. The name comes from parseIntent, and initView reads it, so it has to be parsed before the
 * views are built. Header data is not fetched here; it arrives as a TopicDetailModelEvent on
 * EventBus. The same bus also delivers post deletions and refresh requests, so the activity stays
 * registered from onCreate until onDestroy. share() does nothing until a model has arrived.
 */
package com.valrelix.module.forum.topic;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.prirenix.app000004.R;
import com.valrelix.api.ApiUrls;
import com.valrelix.event2.EmptyEvent;
import com.valrelix.event2.ForumListEvent;
import com.valrelix.event2.TopicDetailModelEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.forum.TopicDetailModel;
import com.valrelix.module.forum.ForumMenuPopup;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.widget.share.TopicSharePopWindow;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicDetailActivity extends BaseActivity {
    private String topicName;

    private ImageView topImage;
    private TextView watchCountView;
    private TextView forumCountView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabViewHolder selectedTab;
    private ImageView floatButton;
    private String[] tabTitles;
    private TopicSharePopWindow shareDialog;
    private ForumMenuPopup postPopup;
    /**
     * Last model received; share() and the post-delete counter read it, and both do nothing while
     * it is null.
     */
    private TopicDetailModel topicDetail;

    private TopicPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_topic_datail);

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Guarded because the pager adapter is created only in initView.
        if (pagerAdapter != null) {
            pagerAdapter.releasePages();
        }
    }

    @Override
    protected void parseIntent(android.content.Intent intent) {
        super.parseIntent(intent);
        if (intent.hasExtra("topicName")) {
            topicName = intent.getStringExtra("topicName");
        }
        //支持从uri进入
        if (intent.getData() != null) {
            // Checked after the extra, so a URI's name query parameter overrides a topicName
            // extra; a URI without that parameter sets topicName to null.
            topicName = intent.getData().getQueryParameter("name");
        }
    }

    public void showTopicDetail(TopicDetailModel forumSubjectModel) {
        if (forumSubjectModel != null) {
            topicDetail = forumSubjectModel;
            if (!isDestroyed()) {
                int screenWidth = ScreenUtils.getCachedScreenWidth();

                // The image is sized to the cached screen width by half that width, for example
                // 1080 by 540, and center-cropped with a placeholder shown while it loads.
                RequestOptions requestOptions = new RequestOptions()
                        .override(screenWidth, screenWidth / 2)
                        .placeholder(R.drawable.default_image)
                        .centerCrop();
                ImageLoader2.getInstance().displayWithOptions(forumSubjectModel.getImageUrl(),
                        requestOptions, topImage);
            }
            // The count texts are set even when the activity is already destroyed; only the image
            // load is skipped.
            watchCountView.setText(String.format(Locale.CHINA, "阅读%d", forumSubjectModel.getWatchCount()));
            forumCountView.setText(String.format(Locale.CHINA, "发帖%d", forumSubjectModel.getForumCount()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleForumListEvent(ForumListEvent forumListEvent) {
        // Only list type 5 with DELETE_FORUM changes anything. The post count drops by one
        // locally, for example from 12 to 11, without a reload, and nothing happens before a model
        // has arrived.
        if (forumListEvent.getListType() == 5) {
            if (forumListEvent.getEvent() == ForumListEvent.ForumListEventType.DELETE_FORUM) {
                if (topicDetail != null) {
                    topicDetail.setForumCount(topicDetail.getForumCount() - 1);
                    forumCountView.setText(String.format(Locale.CHINA, "发帖%d", topicDetail.getForumCount()));
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshEvent(EmptyEvent event) {
        // Any EmptyEvent posted on the bus jumps back to the first tab and reloads that page.
        viewPager.setCurrentItem(0);
        pagerAdapter.refreshFirstPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTopicDetailModelEvent(TopicDetailModelEvent event) {
        showTopicDetail(event.getTopicDetailModel());
    }

    /**
     * setupWithViewPager creates one tab per pager page, and initTabs then restyles those tabs by
     * index, so this must run first.
     */
    public void setupPagerAdapter() {
        pagerAdapter = new TopicPagerAdapter(topicName);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSaveEnabled(true);
    }

    private void initView() {
        topImage = findViewById(R.id.top_image);
        TextView topicNameView = findViewById(R.id.topic_name);
        topicNameView.setText("#" + topicName);
        watchCountView = findViewById(R.id.watch_people_num);
        forumCountView = findViewById(R.id.tiezi_num);
        tabLayout = (TabLayout) findViewById(R.id.scroll_pagerSlidingTabStrip);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        floatButton = (ImageView) findViewById(R.id.forum_floatbutton);
        floatButton.setOnClickListener(v -> {
            showPopup();
        });

        CommonTitleBar homeTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(click -> finish());
        builder.withRightIcon1ResId(R.drawable.p_toolbar_icon_more40);
        builder.withRightIcon1ClickListener(click -> {
            share();
        });
        builder.withTitle(getString(R.string.topic));
        homeTitleBar.setCustomTitle(builder.build());

        // tabTitles must have no more entries than the pager has pages, because initTabs
        // dereferences getTabAt(i) for each title.
        tabTitles = getResources().getStringArray(R.array.topic_detail_tab);
        setupPagerAdapter();
        initTabs();
    }

    /**
     * Wraps the text and indicator views inside a tab's channel_tab_bar_item layout.
     */
    static class TabViewHolder {
        TextView text;
        View indicator;

        TabViewHolder(View item) {
            text = item.findViewById(R.id.channel_tab_text);
            indicator = item.findViewById(R.id.channel_tab_indicator);
        }
    }

    private void initTabs() {
        selectedTab = null;
        // Both callbacks restyle the tab in place. Selecting a tab shows the indicator, bolds the
        // text in gray_01 and moves the pager; deselecting hides the indicator and sets normal
        // weight in gray_02.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = new TabViewHolder(tab.getCustomView());
                selectedTab.text.setSelected(true);
                selectedTab.text.setTextSize(15);
                selectedTab.indicator.setVisibility(View.VISIBLE);
                selectedTab.text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectedTab.text.setTextColor(getResources().getColor(R.color.text_color_gray_01));
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selectedTab = new TabViewHolder(tab.getCustomView());
                selectedTab.text.setSelected(false);
                selectedTab.text.setTextSize(15);
                selectedTab.indicator.setVisibility(View.INVISIBLE);
                selectedTab.text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                selectedTab.text.setTextColor(getResources().getColor(R.color.text_color_gray_02));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Custom views are attached after the listener, and the first tab's selected look is
        // applied by hand here rather than through the listener.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.channel_tab_bar_item);
            selectedTab = new TabViewHolder(tab.getCustomView());
            selectedTab.text.setText(tabTitles[i]);
            if (i == 0) {
                selectedTab.text.setSelected(true);
                selectedTab.text.setTextSize(15);
                selectedTab.indicator.setVisibility(View.VISIBLE);
                selectedTab.text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectedTab.text.setTextColor(getResources().getColor(R.color.text_color_gray_01));
            }
        }
    }

    private void share() {
        if (topicDetail == null) {
            return;
        }
        // The popup is built once, anchored at the floating button, and reused; only its share
        // data is replaced on each call.
        if (shareDialog == null) {
            TopicSharePopWindow.Builder builder = TopicSharePopWindow.builder();
            builder.withContext(this);
            builder.withAnchor(floatButton);
            shareDialog = builder.build();
        }
        TopicSharePopWindow.ShareData data = new TopicSharePopWindow.ShareData();
        data.setTitle(topicDetail.getName());
        data.setText("来自星海财经社区精彩话题");
        // Fills R.string.share_topic_default_content with the topic name and its discuss count.
        data.setForumContent(String.format(
                getString(R.string.share_topic_default_content), topicDetail.getName(), topicDetail.getDiscussCount()));

        if (!TextUtils.isEmpty(topicDetail.getImageUrl())) {
            data.setImageUrl(topicDetail.getImageUrl());
        }

        String shareUrl;
        // When the model carries no share URL, a URL is built by ApiUrls.getTopicUrl from the
        // topic name.
        if (TextUtils.isEmpty(topicDetail.getShareUrl())) {
            shareUrl = ApiUrls.getTopicUrl(topicDetail.getName());
        } else {
            shareUrl = topicDetail.getShareUrl();
        }

        data.setShareUrl(shareUrl);
        shareDialog.setShareData(data);
        shareDialog.show();

    }

    private void showPopup() {
        // Rotates the floating button 45 degrees while the menu is open; the dismiss listener
        // turns it back to 0.
        floatButton.animate().rotation(45.0f);
        if (postPopup == null) {
            postPopup = new ForumMenuPopup(this, getResources().getDimensionPixelSize(R.dimen.dp_60));
            postPopup.setOnDismissListener(() -> {
                floatButton.animate().rotation(0.0f);
            });
        }
        // The popup is created only once, but the topic name is set again on every show.
        postPopup.setTopicName(topicName);
        postPopup.showAtLocation(floatButton, Gravity.NO_GRAVITY, 0, 0);
    }

}
