/*
 * View contract driven by the home tab presenter: tab bar setup; showing, replacing and selecting
 * channel pages; refreshing content; and the title menu and forbidden-words dialog actions.
 */
package com.valrelix.module.home.content;

import android.view.View;

import com.valrelix.module.channel.model.ChannelItemModel;
import com.valrelix.widget.tabbar.ChannelTabBar;

import java.util.List;

public interface HomeTabView {
    void setTabBarConfig(ChannelTabBar.ChannelTabBarModel config);
    void showChannels(int index, List<ChannelItemModel> channels);
    void refreshChannels(ChannelTabBar.ChannelTabBarModel config, List<ChannelItemModel> channels);
    void selectChannel(int index);
    void refreshContent();
    void showTitleMenu(View v);
    void dismissDialog();
    void openLeaveWords();
}
