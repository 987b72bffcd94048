package com.valrelix.event2;

/**
 * 空事件
 */
public class EmptyEvent {
}
