package com.valrelix.widget.tabbar;

/**
 * Marker interface that adds nothing to com.obribex.uimode.api.ThemeAware; TabBar implements it.
 */
public interface ThemeAware extends com.obribex.uimode.api.ThemeAware {
}
