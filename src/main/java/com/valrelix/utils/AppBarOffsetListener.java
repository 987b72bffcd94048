/*
 * Turns an AppBarLayout's vertical offset into a collapse fraction from 0 to 1 and reports it on
 * every offset change. It also fires one-shot expanded and collapsed events. lastState remembers
 * whether the bar was last fully expanded (0), fully collapsed (1) or in between (2), so those
 * events fire only on entering a state and not on every repeated offset at that end. The instance
 * must be registered on the app bar and given a callback through setCallback.
 */
package com.valrelix.utils;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 监听滑动
 * 0( EXPANDED )--1( COLLAPSED ) 中间为2OTHER
 */

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    private OffsetCallback callback;

    private AppBarLayout appBar;

    public AppBarOffsetListener(AppBarLayout appBar) {
        this.appBar = appBar;
    }

    public void setCallback(OffsetCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts at 2 (in between) so the very first offset that lands exactly at 0 or at the full
     * range still fires onExpanded or onCollapsed.
     */
    private int lastState = 2;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Guards on the bar given to the constructor; the appBarLayout argument is never read.
        if (appBar == null) return;
        // Offsets are zero or negative, so abs gives the scrolled distance; e.g. offset -150 with
        // a total scroll range of 300 gives 0.5.
        float percent = Math.abs(offset) * 1.0f / appBar.getTotalScrollRange();
        if (callback != null) {
            callback.onOffsetChanged(appBar, percent);
        }
        if (percent == 0) {
            // EXPANDED
            if (lastState != 0/*EXPANDED*/) {
                if (callback != null) {
                    callback.onExpanded(appBar);
                }
            }
            lastState = 0/*EXPANDED*/;
        } else if (percent == 1f) {
            // COLLAPSED
            if (lastState != 1/*COLLAPSED*/) {
                if (callback != null) {
                    callback.onCollapsed(appBar);
                }
            }
            lastState = 1/*COLLAPSED*/;
        } else {
            // OTHER
            lastState = 2/*OTHER*/;
        }
    }

    public interface OffsetCallback {
        void onOffsetChanged(AppBarLayout appBarLayout, float percent);

        void onExpanded(AppBarLayout appBarLayout);

        void onCollapsed(AppBarLayout appBarLayout);
    }
}
