package com.valrelix.widget.tabbar;

/**
 * Marker interface that adds nothing to com.obribex.uimode.b.d_2; TabBar implements it.
 */
public interface ThemeAware extends com.obribex.uimode.b.d_2 {
}
