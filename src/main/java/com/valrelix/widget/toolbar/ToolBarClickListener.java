package com.valrelix.widget.toolbar;

import android.view.View;

import com.obribex.uimode.b.d_2;

/**
 * Combines the standard click callback with d_2, so one object serves both.
 */
public interface ToolBarClickListener extends View.OnClickListener, d_2 {
}
