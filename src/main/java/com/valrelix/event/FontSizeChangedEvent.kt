package com.valrelix.event

/**
 * 字体大小改变事件
 */
class FontSizeChangedEvent {

}
