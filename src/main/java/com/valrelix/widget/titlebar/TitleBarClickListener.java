/*
 * Adds nothing to View.OnClickListener; title bars implement it for clicks.
 */
package com.valrelix.widget.titlebar;

import android.view.View;

public interface TitleBarClickListener extends View.OnClickListener {

}
