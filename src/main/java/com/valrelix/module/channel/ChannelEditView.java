/*
 * Callbacks the presenter uses to drive the edit screen: initView first, then the user's own
 * channel list, then the recommend groups once the server replies.
 */
package com.valrelix.module.channel;

import com.valrelix.module.channel.model.ChannelGroupModel;
import com.valrelix.module.channel.model.ChannelItemModel;

import java.util.List;

public interface ChannelEditView {

    /**
     * 绑定 UI 组件
     */
    void initView();

    /**
     * 我的频道数据初始化完成
     */
    void onChannelsLoaded(List<ChannelItemModel> channels);

    /**
     * 推荐频道数据初始化完成
     */
    void onRecommendLoaded(List<ChannelGroupModel> groups);
}
