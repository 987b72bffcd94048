/*
 * A ViewPager subclass that only passes its two constructors through, so it pages and intercepts
 * swipes exactly like ViewPager itself.
 */
package com.prirenix.app000004.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager used by the collection screen.
 */
public class CanScrollViewPager extends ViewPager {

    public CanScrollViewPager(Context context) {
        super(context);
    }

    public CanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
