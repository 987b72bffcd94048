package com.valrelix.module.channel;

import android.content.Intent;

import com.valrelix.event.HomeChannelIndexChangeEvent;
import com.valrelix.event.StoryChannelIndexChangeEvent;
import com.valrelix.framework.base.Recyclable;
import com.valrelix.module.channel.model.ChannelItemModel;

import java.util.List;

/**
 * 频道编辑契约层
 */
public interface ChannelEditPresenter extends Recyclable {


    /**
     * 从 Intent 获取参数
     *
     * @param intent 携带系统参数的 Intent
     */
    void initWithIntent(Intent intent);

    /**
     * 发送 Home 频道选中 Event
     *
     * @param event 频道选中事件
     */
    void postSelectEvent(HomeChannelIndexChangeEvent event);

    /**
     * 发送 Story 频道选中 Event
     *
     * @param event 频道选中事件
     */
    void postJumpEvent(StoryChannelIndexChangeEvent event);

    /**
     * 保存频道列表到当前账号
     */
    void saveChannels(List<ChannelItemModel> channels);

    /**
     * 验证当前状态是否登录
     */
    boolean checkLogin();

    /**
     * 获取频道类型
     */
    int getChannelType();
}
