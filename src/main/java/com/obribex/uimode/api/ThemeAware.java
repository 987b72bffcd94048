package com.obribex.uimode.api;

/**
 * Implemented by views, drawables and screens that re-read their colors when the day/night mode
 * changes.
 */
public interface ThemeAware {

    void refreshTheme();
}
