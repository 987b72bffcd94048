package com.valrelix.widget.titlebar;

import android.widget.FrameLayout;

/**
 * Only a protected no-argument constructor exists, so layouts cannot inflate this view.
 */
public class EasyTitleBar extends FrameLayout {

    protected EasyTitleBar() {
        super(null);
    }
}
