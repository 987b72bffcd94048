/*
 * Presents the home channel tabs. start() registers on EventBus and pushes the initial tab bar
 * config and channel list to the view, starting at index 0. Later, EventBus events on the main
 * thread replace the channel set, select a channel, refresh content or refetch channels after
 * login and logout. onClick routes title bar and dialog buttons back to view methods. recycle()
 * must be called to unregister, or the presenter keeps receiving events.
 */
package com.valrelix.module.home.content;

import android.view.View;

import com.prirenix.app000004.R;
import com.valrelix.user.RuntimeData;
import com.valrelix.event.HomeChannelIndexChangeEvent;
import com.valrelix.event.HomeChannelUpdateEvent;
import com.valrelix.event.HomeContentIndexChangeEvent;
import com.valrelix.event.LoginEvent;
import com.valrelix.event.ReservedEventFour;
import com.valrelix.event.TabContentRefreshEvent;
import com.valrelix.module.channel.model.ChannelItemModel;
import com.valrelix.widget.tabbar.ChannelTabBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTabPresenterImpl implements HomeTabPresenter {
    private HomeTabView tabView;

    HomeTabPresenterImpl(HomeTabView contentView) {
        tabView = contentView;
    }

    /**
     * Shared base config for start() and for channel updates; callers add the selected index and
     * the names.
     */
    public ChannelTabBar.ChannelTabBarModel createTabBarConfig() {
        ChannelTabBar.ChannelTabBarModel config = new ChannelTabBar.ChannelTabBarModel();
        config.setTabEditable(true);
        config.setFit(true);
        config.setResetMargin(true);
        config.setChannelTabBarType(0);
        return config;
    }

    @Override
    public void onChannelPageSelected(int position) {
        // Only broadcasts the index; this presenter keeps no page state of its own.
        EventBus.getDefault().post(new HomeContentIndexChangeEvent(position));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChannelDataChange(HomeChannelUpdateEvent event) {
        List<String> nameList = new ArrayList<>();
        // Names follow the model order, so tab i labels the page built from model i.
        for (ChannelItemModel channel : event.getChannelItemModels()) {
            nameList.add(channel.getName());
        }
        ChannelTabBar.ChannelTabBarModel config = createTabBarConfig();
        config.setSelectedIndex(0);
        config.setChannelNames(nameList);
        tabView.refreshChannels(config, event.getChannelItemModels());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChannelEditEvent(HomeChannelIndexChangeEvent event) {
        tabView.selectChannel(event.getIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHameContentRefreshEvent(TabContentRefreshEvent event) {
        // Only a refresh aimed at tab index 0 reaches the view.
        if (event.getTabIndex() == 0) {
            tabView.refreshContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        // Login and logout both trigger a fresh fetch of the home channels from the server.
        RuntimeData.getInstance().getChannelManager().fetchHomeChannelsFromServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginOutEvent(ReservedEventFour event) {
        RuntimeData.getInstance().getChannelManager().fetchHomeChannelsFromServer();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The checks are independent, but each compares against a different id, so at most one
        // branch runs per click.
        if (id == R.id.title_bar_icon) {
            tabView.showTitleMenu(v);
        }

        if (id == R.id.dialog_left_tv) {
            tabView.dismissDialog();

        }
        if (id == R.id.dialog_right_tv) {
            tabView.openLeaveWords();

        }
    }

    @Override
    public void recycle() {
        // The guard lets recycle be called repeatedly or before start().
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void start() {
        //绑定消息
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Tab names and page models are read separately from RuntimeData, and the view pairs tab i
        // with page i.
        List<String> nameList = RuntimeData.getInstance().getChannelNames(0);

        ChannelTabBar.ChannelTabBarModel config = createTabBarConfig();
        config.setSelectedIndex(0);
        config.setChannelNames(nameList);
        tabView.setTabBarConfig(config);
        tabView.showChannels(0, RuntimeData.getInstance().getHomeChannelItemList());
    }
}
