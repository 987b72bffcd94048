package com.valrelix.widget.viewpager;

public class HomeViewPager extends BaseViewPager {

    /**
     * Protected, so only subclasses or this package can call it; the context passed up is null.
     */
    protected HomeViewPager() {
        super(null);
    }
}
