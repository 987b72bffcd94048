/*
 * Adds no behaviour of its own: it provides the three standard view constructors so this
 * AbstractTitleBar can be created from code or inflated from layout XML.
 */
package com.valrelix.module.search.base;

import android.content.Context;
import android.util.AttributeSet;

import com.valrelix.widget.titlebar.AbstractTitleBar;

public class SearchTitleBar extends AbstractTitleBar {
    public SearchTitleBar(Context context) {
        super(context);
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
