package com.valrelix.widget.titlebar;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Only a protected constructor taking a context exists, so layouts cannot inflate this view.
 */
public class EasyTitleBar extends FrameLayout {

    protected EasyTitleBar(Context context) {
        super(context);
    }
}
