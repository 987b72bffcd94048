/*
 * Stretches or shortens scroll animations by multiplying each requested duration by a settable
 * factor, which starts at 1.0 and so leaves durations unchanged.
 */
package com.valrelix.widget.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScaleScroller extends Scroller {

    private double scale = 1.0;

    public DurationScaleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to int: 250 ms runs 125 ms at scale 0.5 and 375 ms at scale
        // 1.5.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scale));
    }

}
