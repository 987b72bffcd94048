package com.valrelix.widget.titlebar;

/**
 * 构建不同类型的TitleBar
 */
public enum TitleBarType {
    /**
     * 简易标题，文字居中
     */
    SINGLE_TEXT,
    /**
     * 只有搜索框
     */
    SINGLE_SEARCH,
    /**
     * 标题栏带搜索框，右侧带图标
     */
    SEARCH_AND_ICON,
    /**
     * 标题栏带搜索框，右侧带文字按钮
     */
    SEARCH_AND_BUTTON,
    /**
     * 自定义视图充当标题
     */
    CUSTOM,
    /**
     * 常见的左右两侧带多个图标的标题栏
     */
    NORMAL,
    /**
     * 左侧带图标、右侧带文字按钮的标题栏
     */
    NORMAL_AND_BUTTON,
}
