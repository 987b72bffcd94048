/*
 * Wraps a list of ChannelItemModel entries for the story channel; the constructor keeps the
 * caller's list reference itself, so later edits show through.
 */
package com.valrelix.event;

import com.valrelix.module.channel.model.ChannelItemModel;

import java.util.List;

import lombok.Data;

/**
 * Describe：故事频道页频道栏频道数据返回事件
 */
@Data
public class StoryChannelUpdateEvent {

    private List<ChannelItemModel> channelItemModels;

    public StoryChannelUpdateEvent(List<ChannelItemModel> channelItemModels) {
        this.channelItemModels = channelItemModels;
    }
}
