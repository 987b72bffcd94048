/*
 * A LinearLayout whose constructors each set VERTICAL orientation after the superclass has applied
 * the XML attributes, overriding any orientation declared there.
 */
package com.valrelix.module.mine.bottomlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;

public class MyBottomLayout extends LinearLayout {

    public MyBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new HashMap<>();
        setOrientation(VERTICAL);
    }

    public MyBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new HashMap<>();
        setOrientation(VERTICAL);
    }
}
