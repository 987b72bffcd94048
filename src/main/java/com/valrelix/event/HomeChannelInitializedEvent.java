package com.valrelix.event;

/**
 * Describe：首页频道首次初始化完成
 */
public class HomeChannelInitializedEvent {
}
