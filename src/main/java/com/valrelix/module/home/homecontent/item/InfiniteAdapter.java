package com.valrelix.module.home.homecontent.item;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter that repeats its pages so the pager can keep scrolling forward. Subclasses
 * implement RealCountProvider; the indicator shows one dot per real page.
 */
public abstract class InfiniteAdapter extends PagerAdapter {

    public interface RealCountProvider {
        int getRealCount();
    }

    private static final int LOOPS = 1000;

    public abstract int getRealCount();

    protected abstract View createView(ViewGroup container, int realPosition);

    /**
     * A page in the middle of the loop, so the user can also swipe backwards at once.
     */
    public int getStartPosition() {
        int real = getRealCount();
        return real > 1 ? real * (LOOPS / 2) : 0;
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        return real > 1 ? real * LOOPS : real;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
