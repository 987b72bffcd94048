package com.valrelix.widget.viewpager;

import android.content.Context;

public class HomeViewPager extends BaseViewPager {

    /**
     * Protected, so only subclasses or this package can call it.
     */
    protected HomeViewPager(Context context) {
        super(context);
    }
}
