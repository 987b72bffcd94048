package com.valrelix.widget.tabbar;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The all-args constructor takes fields in declaration order, so reordering them changes its
 * signature. Only showingRefresh has a setter.
 */
@Getter
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class TabBarItemModel {

    private String tvName;

    //点击后文字颜色
    private int tvChooseColor;
    //未点击文字颜色
    private int tvNotChooseColor;
    //点击后图标
    private int ivChooseIcon;
    //未点击图标
    private int ivNotChooseIcon;
    //刷新
    private int ivRefreshIcon;

    //是否有刷新功能
    private int ifHasRefresh;
    //是否正在显示刷新界面
    @Setter
    private int showingRefresh = 0;
    //红点icon类型
    private int redDotType;
    //是否选中
    private boolean selected = false;
}
