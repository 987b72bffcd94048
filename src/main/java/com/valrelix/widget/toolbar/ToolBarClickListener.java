package com.valrelix.widget.toolbar;

import android.view.View;

import com.obribex.uimode.api.ThemeAware;

/**
 * Combines the standard click callback with ThemeAware, so one object serves both.
 */
public interface ToolBarClickListener extends View.OnClickListener, ThemeAware {
}
