/*
 * Screen listing the user's orders. It has a title bar whose back icon finishes the activity, a
 * tab bar, and a ViewPager paged by OrderPagerAdapter with one page per entry of the my_order_tab
 * string array. The tab selected first is orderType, which parseIntent sets from the order_type
 * extra and which otherwise stays 0. On each page change the activity enables the swipe gesture
 * only on the first page and calls initFooter on the newly selected list. onDestroy releases the
 * pages' EventBus registrations before the base teardown.
 */
package com.valrelix.module.mine.order;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.widget.tabbar.ChannelTabBar;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;
import com.valrelix.widget.viewpager.BaseViewPager;

import java.util.Arrays;

public class OrdersActivity extends BaseActivity
{
    /**
     * Used as the tab index selected first, so the order_type extra must fall within the tab
     * count.
     */
    private int orderType = 0;

    private OrderPagerAdapter pagerAdapter;

    public void initView()
    {
        CommonTitleBar commonTitleBar = findViewById(R.id.orders_title_bar);

        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle(getString(R.string.my_order));

        commonTitleBar.setCustomTitle(builder.build());

        final String[] channelNames = getResources().getStringArray(R.array.my_order_tab);

        BaseViewPager orderListViewPager = findViewById(R.id.vp_order_list);

        orderListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                if(position==0)
                {
                    setSwipeGestureEnabled(true);
                }
                else
                {
                    setSwipeGestureEnabled(false);
                }

                // The listener is attached before pagerAdapter is assigned, so this guard covers
                // any callback arriving in between.
                if(null!=pagerAdapter)
                {
                    pagerAdapter.getList(position).initFooter();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });

        // The page count comes from the same array as the tab names, which keeps tabs and pages
        // one-to-one.
        pagerAdapter = new OrderPagerAdapter(channelNames.length);
        orderListViewPager.setAdapter(pagerAdapter);

        OrdersTabBar tabBar = findViewById(R.id.orders_tab_bar);

        ChannelTabBar.ChannelTabBarModel model = new ChannelTabBar.ChannelTabBarModel();
        model.setChannelNames(Arrays.asList(channelNames));
        model.setSelectedIndex(orderType);
        model.setTabEditable(false);
        model.setTabMode(1);

        tabBar.setModel(model);

        // This is called after the adapter is set on the pager, so the tab bar is linked to a
        // pager that already has its pages.
        tabBar.setViewPager(orderListViewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_orders);

        initView();
    }

    @Override
    protected void onDestroy()
    {
        if(null!=pagerAdapter)
        {
            // This runs before super.onDestroy, while the cached lists are still reachable through
            // the adapter.
            pagerAdapter.releaseLists();
        }

        super.onDestroy();
    }

    @Override
    protected void parseIntent(Intent intent)
    {
        // A missing intent, missing extras or a missing key all leave orderType at its default of
        // 0.
        if(null!=intent)
        {
            Bundle bundle = intent.getExtras();

            if(null!=bundle)
            {
                if(bundle.containsKey("order_type"))
                {
                    orderType = bundle.getInt("order_type");
                }
            }
        }
    }
}
