/*
 * Concrete title bar that adds nothing to AbstractTitleBar; its three constructors pass straight
 * through and keep the inherited behaviour.
 */
package com.valrelix.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;

public class CommonTitleBar extends AbstractTitleBar {


    public CommonTitleBar(Context context) {
        super(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
