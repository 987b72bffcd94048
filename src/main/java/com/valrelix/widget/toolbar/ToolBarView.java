/*
 * Horizontal toolbar container built on LinearLayout. Only the three-argument constructor sets
 * horizontal orientation; the other two leave orientation to the superclass and any XML
 * attributes.
 */
package com.valrelix.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ToolBarView extends LinearLayout {
    public ToolBarView(Context context) {
        super(context);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }
}
