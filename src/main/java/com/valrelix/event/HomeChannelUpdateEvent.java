/*
 * Wraps a list of ChannelItemModel entries; the constructor keeps the caller's list reference
 * itself, so later edits to that list show through the event.
 */
package com.valrelix.event;

import com.valrelix.module.channel.model.ChannelItemModel;

import java.util.List;

import lombok.Data;

/**
 * Describe：频道页频道栏频道数据返回事件
 */
@Data
public class HomeChannelUpdateEvent {

    private List<ChannelItemModel> channelItemModels;

    public HomeChannelUpdateEvent(List<ChannelItemModel> channelItemModels) {
        this.channelItemModels = channelItemModels;
    }
}
