/*
 * A plain ViewPager subclass that adds only the two standard view constructors, one for code and
 * one for layout inflation.
 */
package com.valrelix.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Content pager of the ranking and home pages.
 */
public class ThreePointViewpager extends ViewPager {

    public ThreePointViewpager(Context context) {
        super(context);
    }

    public ThreePointViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
