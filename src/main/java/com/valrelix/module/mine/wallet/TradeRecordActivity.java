/*
 * Shows the trade record screen: a title bar whose back icon finishes the activity, a pager of
 * record lists, and a tab bar bound to that pager. parseIntent reads the optional "list_type"
 * extra into listType, and initView uses it as the initially selected tab. So parseIntent must
 * have run before initView for the extra to take effect. When the page changes, the swipe gesture
 * is enabled only on the first page and the selected page's list gets initFooter().
 */
package com.valrelix.module.mine.wallet;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.mine.order.OrdersTabBar;
import com.valrelix.widget.tabbar.ChannelTabBar;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;
import com.valrelix.widget.viewpager.BaseViewPager;

import java.util.Arrays;

public class TradeRecordActivity extends BaseActivity {

    /**
     * Index of the initially selected tab. It stays 0, the first tab, when the intent has no
     * "list_type".
     */
    private int listType = 0;
    private RecordPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trade_record);

        initView();
    }

    @Override
    protected void parseIntent(Intent intent) {
        // A null intent, missing extras or a missing key all leave listType unchanged.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("list_type")) {
                    listType = extras.getInt("list_type");
                }
            }
        }
    }

    public void initView() {
        CommonTitleBar titleBar = findViewById(R.id.trade_record_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.title_bar_icon_back);
        builder.withLeftIcon1ClickListener(view -> TradeRecordActivity.this.finish());
        builder.withTitle(getString(R.string.trade_record));
        titleBar.setCustomTitle(builder.build());

        String[] tabNames = getResources().getStringArray(R.array.trade_record_tab);
        BaseViewPager viewPager = findViewById(R.id.trade_record_list);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The swipe gesture is on only when the first page is selected and off on every
                // other page.
                if (position == 0) {
                    setSwipeGestureEnabled(true);
                } else {
                    setSwipeGestureEnabled(false);
                }
                // The listener is registered before pagerAdapter is assigned below, so a page
                // event in between must not dereference null.
                if (pagerAdapter != null) {
                    pagerAdapter.getList(position).initFooter();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // One page per tab name, so the tab array and the pages stay the same length.
        RecordPagerAdapter adapter = new RecordPagerAdapter(tabNames.length);
        this.pagerAdapter = adapter;
        viewPager.setAdapter(adapter);

        OrdersTabBar tabBar = findViewById(R.id.trade_record_tab_bar);
        ChannelTabBar.ChannelTabBarModel model = new ChannelTabBar.ChannelTabBarModel();
        model.setChannelNames(Arrays.asList(tabNames));
        // Selects the tab from the value parsed from the intent. An index outside the tab array's
        // range is not checked here.
        model.setSelectedIndex(listType);
        model.setTabEditable(false);
        model.setTabMode(1);
        tabBar.setModel(model);
        tabBar.setViewPager(viewPager);
    }
}
