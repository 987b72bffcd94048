/*
 * Shows two message pages in a ViewPager, with a TabLayout whose tabs use a custom view holding a
 * title and a red-dot image. Each dot starts from a stored boolean preference and is re-read from
 * that preference when a matching ForumEvent arrives on the main thread. A server refresh check,
 * sent once at creation, can also show or hide the article dot. onCreate must build the tabs
 * before that check starts, because its callback writes to articleTabHolder. Closing the screen
 * through finish posts a ReadTypeEvent of type 1 before the activity goes away.
 */
package com.valrelix.module.mymessage;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.RefreshMyMessageBean;
import com.prirenix.app000004.event.ForumEvent;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.ReadTypeEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.mymessage.adapter.TabPagerAdapter;
import com.valrelix.module.mymessage.friendcircle.ArticleMsgFragment;
import com.valrelix.module.mymessage.friendcircle.FriendCircleFragment;
import com.valrelix.user.RuntimeData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMessageActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private FriendCircleFragment postFragment;
    private ArticleMsgFragment articleFragment;
    /**
     * The index order here must match the fragment order in initView. Index 0 is the post tab and
     * index 1 is the article tab, and addPostTab and addArticleTab read their titles by these
     * indices.
     */
    private String[] tabTitles = {"发帖", "文章"};

    /**
     * These holders stay null until initView runs, which is why MessageEvent checks them before
     * using them.
     */
    private TabViewHolder postTabHolder;
    private TabViewHolder articleTabHolder;
    /**
     * This holder is rebuilt on every tab selection change and is only used inside that callback.
     */
    private TabViewHolder selectedTabHolder;


    /**
     * The check only acts when the body parses, the result code is "00" and refreshState is 2. In
     * that case an article value of 2 shows the article dot and any other value hides it. For
     * example, state 2 with article 0 hides the dot, while state 1 leaves it as it was. The post
     * dot is never touched here, and a network error changes nothing.
     */
    private void checkRefreshState() {
        Request request = OkGo.get(ApiUrls.getApiUrl("/appUserMessage/app/refreshCheck"));
        request.tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);

        ((com.lzy.okgo.request.GetRequest) request).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String bodyStr = response.body();
                    RefreshMyMessageBean bean = null;
                    // A malformed body leaves bean null, so the response is ignored without any
                    // message.
                    try {
                        com.google.gson.Gson parser = new com.google.gson.Gson();
                        bean = parser.fromJson(bodyStr, new com.google.gson.reflect.TypeToken<RefreshMyMessageBean>() {
                        }.getType());
                    } catch (Exception e) {
                    }

                    if (null != bean) {
                        // A null result code or null data throws inside the outer try and is
                        // absorbed by the outer catch.
                        if (bean.getResultCode().equals("00")) {
                            RefreshMyMessageBean.DataBean dataBean = bean.getData();
                            if (2 == dataBean.getRefreshState()) {
                                if (2 == dataBean.getArticle()) {
                                    articleTabHolder.redDot.setVisibility(View.VISIBLE);
                                } else {
                                    articleTabHolder.redDot.setVisibility(View.INVISIBLE);
                                }
                            }

                        }
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Must run after the tabs exist; otherwise getTabAt(0) returns null and setCustomView throws.
     * The title is red only when the pager is on page 0, and the dot follows the "ifWyqNewMsg"
     * preference, which defaults to hidden.
     */
    private void addPostTab() {
        postTabHolder = null;
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.setCustomView(R.layout.custom_redspot_tablayout);

        postTabHolder = new TabViewHolder(tab.getCustomView());
        postTabHolder.title.setText(tabTitles[0]);
        if (viewPager.getCurrentItem() == 0) {
            postTabHolder.title.setTextColor(getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
        } else {
            postTabHolder.title.setTextColor(getResources().getColor(R.color.homepage_tab_text_color));
        }
        final boolean ifWyqNewMsg = preferences.getBoolean("ifWyqNewMsg", false);
        if (ifWyqNewMsg) {
            postTabHolder.redDot.setVisibility(View.VISIBLE);
        } else {
            postTabHolder.redDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does the same for index 1 using "ifArticleNewMsg". initView calls this before any jump to
     * the article page, so the title starts grey and is recoloured later by the tab listener.
     */
    private void addArticleTab() {
        articleTabHolder = null;
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        tab.setCustomView(R.layout.custom_redspot_tablayout);

        articleTabHolder = new TabViewHolder(tab.getCustomView());
        articleTabHolder.title.setText(tabTitles[1]);
        if (1 == viewPager.getCurrentItem()) {
            articleTabHolder.title.setTextColor(getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
        } else {
            articleTabHolder.title.setTextColor(getResources().getColor(R.color.homepage_tab_text_color));
        }
        final boolean ifNewMsg = preferences.getBoolean("ifArticleNewMsg", false);
        if (ifNewMsg) {
            articleTabHolder.redDot.setVisibility(View.VISIBLE);
        } else {
            articleTabHolder.redDot.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        // The capacity comes from tabTitles.length, which is 2. The fragments are then added in
        // title order.
        fragments = new ArrayList<>(tabTitles.length);

        postFragment = new FriendCircleFragment();
        articleFragment = new ArticleMsgFragment();

        fragments.add(postFragment);
        fragments.add(articleFragment);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new TabPagerAdapter(getFragmentManager(), tabTitles, fragments);

        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is larger than the two pages, so neither fragment is destroyed when the
        // user switches pages.
        viewPager.setOffscreenPageLimit(3);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Rebuilds the tabs from the adapter. That is why the custom tab views must be set only
        // after this call, since a rebuild would drop them.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        addPostTab();

        addArticleTab();

        // Both callbacks wrap tab.getCustomView(), so they rely on addPostTab and addArticleTab
        // having set the custom layout. A selected tab turns red and moves the pager; an
        // unselected tab turns grey.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTabHolder = new TabViewHolder(tab.getCustomView());
                viewPager.setCurrentItem(tab.getPosition());
                selectedTabHolder.title.setTextColor(getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selectedTabHolder = new TabViewHolder(tab.getCustomView());
                selectedTabHolder.title.setTextColor(getResources().getColor(R.color.homepage_tab_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // An extra "skip" of "article" opens page 1. The listener is already attached, so the
        // article title turns red and the post title turns grey. A missing extra is null, which
        // TextUtils.equals treats as no match, so the screen stays on page 0.
        Intent intent = getIntent();
        if (null != intent) {
            String skip = intent.getStringExtra("skip");
            if (TextUtils.equals(skip, "article")) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * The event only selects which tab to update. The dot state itself is read from the same
     * preference keys, so it shows whatever the preference holds when the event arrives. Any other
     * forum name is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(ForumEvent event) {
        if (event.getForumName().equals("wenyouquan")) {
            if (null != postTabHolder) {
                final boolean ifWyqNewMsg = preferences.getBoolean("ifWyqNewMsg", false);
                if (ifWyqNewMsg) {
                    postTabHolder.redDot.setVisibility(View.VISIBLE);
                } else {
                    postTabHolder.redDot.setVisibility(View.INVISIBLE);
                }
            }
        } else if (event.getForumName().equals("article")) {
            if (null != articleTabHolder) {
                final boolean ifNewMsg = preferences.getBoolean("ifArticleNewMsg", false);
                if (ifNewMsg) {
                    articleTabHolder.redDot.setVisibility(View.VISIBLE);
                } else {
                    articleTabHolder.redDot.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * ACTION_DOWN goes through the normal Activity dispatch. Every other action is offered to the
     * window first and falls back to onTouchEvent when no view consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isTouchOutsideView(getCurrentFocus(), ev);
            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * The event is posted before super.finish, so subscribers hear it on every path that calls
     * finish, including the back icon.
     */
    @Override
    public void finish() {
        EventBus.getDefault().post(new ReadTypeEvent(1/*点赞评论*/));
        super.finish();
    }

    /**
     * The left icon calls finish, so it goes through the override that posts the read event. The
     * right icon opens NotificationActivity, but returns early when CommonUtils.isDoubleClick()
     * reports true.
     */
    public void setTitleBar(final String titleStr) {
        RelativeLayout leftIcon01Container = (RelativeLayout) findViewById(R.id.left_icon_01_container);
        leftIcon01Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout right_icon_01_container = (RelativeLayout) findViewById(R.id.right_icon_01_container);
        right_icon_01_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                Intent actIntent = new Intent(MyMessageActivity.this, NotificationActivity.class);
                startActivity(actIntent);
            }
        });

        TextView title = (TextView) findViewById(R.id.title_bar_center_title);
        title.setText(titleStr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar and tabs are set up before checkRefreshState, because that request's
        // callback writes to articleTabHolder.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        setTitleBar("点赞评论");
        initView();

        checkRefreshState();
    }

    /**
     * 判断触摸点是否落在 EditText 之外
     */
    public boolean isTouchOutsideView(View view, MotionEvent event) {
        // Only a focused EditText is tested; a null or other view gives false.
        if (view != null && (view instanceof EditText)) {
            int[] coordinate = { 0, 0 };
            view.getLocationInWindow(coordinate);
            int left = coordinate[0];
            int top = coordinate[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The comparisons are strict, so a touch on the edge counts as outside. For example,
            // an EditText at (100, 200) sized 300×80 contains x from 101 to 399 and y from 201 to
            // 279, while x = 100 returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the title and dot views of custom_redspot_tablayout. A view without those ids leaves
     * the matching field null.
     */
    static class TabViewHolder {
        TextView title;
        ImageView redDot;

        public TabViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_tab_title);
            redDot = (ImageView) view.findViewById(R.id.iv_tab_red);
        }
    }
}
