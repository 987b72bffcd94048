/*
 * Moves a ViewPager one page every three seconds with a runnable that posts itself again on the
 * view's message queue. startAutoScroll sets the flag and schedules the runnable, and
 * stopAutoScroll clears both. While the flag is set, a touch pauses paging from down until up or
 * cancel. Detaching drops the pending run, and attaching again restarts it if the flag is still
 * set.
 */
package com.valrelix.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager that moves to the next page every few seconds while auto scroll is on; a finger
 * on the pager holds it until released.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 3000L;

    private boolean autoScroll;
    /**
     * Posts itself again even when it could not advance, so the timer survives an empty or
     * one-page adapter. With 3 pages at item 2 it wraps to (2 + 1) % 3 = 0.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing the runnable before posting keeps a single run pending, so repeated starts do
        // not speed up paging.
        removeCallbacks(nextPage);
        postDelayed(nextPage, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(nextPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(nextPage);
                postDelayed(nextPage, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
