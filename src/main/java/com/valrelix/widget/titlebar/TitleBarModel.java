/*
 * Plain data holder that TitleBar.Builder fills and build() reads; Lombok generates getters,
 * setters, equals/hashCode and a builder whose setters start with "with". Icon ids below 1 mean
 * "no icon", because TitleBar shows a slot only for an id above zero.
 */
package com.valrelix.widget.titlebar;

import android.view.View;

import com.valrelix.widget.search.SearchViewModel;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Builder(setterPrefix = "with")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TitleBarModel {
    /**
     * 标题栏视图类型，默认{@link TitleBarType#NORMAL}
     */
    @NonNull
    @Builder.Default
    private TitleBarType type = TitleBarType.NORMAL;
    /**
     * 针对{@link TitleBarType#SINGLE_SEARCH}、{@link TitleBarType#SEARCH_AND_ICON}和{@link TitleBarType#SEARCH_AND_BUTTON}的特殊处理
     */
    private SearchViewModel searchViewModel;
    /**
     * 针对{@link TitleBarType#CUSTOM}的特殊处理
     */
    private View contentView;

    /**
     * {@link TitleBarType#SEARCH_AND_ICON}右侧图标
     */
    private int iconResId;
    /**
     * 针对{@link TitleBarType#SEARCH_AND_BUTTON}和{@link TitleBarType#NORMAL_AND_BUTTON}的按钮文字
     */
    private String btnStr;

    /**
     * 右侧按钮或图标的点击事件
     */
    private View.OnClickListener onClickListener;

    /**
     * 标题内容
     */
    private String title;
    /**
     * 标题文字是否显示白色。默认false
     */
    private boolean titleTextWhite;

    /**
     * Each icon id pairs with a click listener that TitleBar attaches to that slot's container
     * view, only when the id is above zero.
     */
    private int leftIcon1ResId;
    private View.OnClickListener leftIcon1ClickListener;

    private int leftIcon2ResId;
    private View.OnClickListener leftIcon2ClickListener;

    private int rightIcon1ResId;
    private View.OnClickListener rightIcon1ClickListener;

    private int rightIcon2ResId;
    private View.OnClickListener rightIcon2ClickListener;

    private View titleBarCenterView;
    private View.OnClickListener titleClickListener;
}
