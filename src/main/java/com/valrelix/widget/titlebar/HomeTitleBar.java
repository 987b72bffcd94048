/*
 * Title bar with no behaviour of its own; each constructor forwards to AbstractTitleBar, so custom
 * titles and insets work as inherited.
 */
package com.valrelix.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;

public class HomeTitleBar extends AbstractTitleBar {


    public HomeTitleBar(Context context) {
        super(context);
    }

    public HomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
