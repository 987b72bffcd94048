/*
 * Base for dot indicators bound to a ViewPager. It keeps one ImageView per page in dots and widens
 * and recolours the selected page's dot, while subclasses create, colour and remove the views
 * through addDot, updateColor and removeDot. setViewPager builds a DotsDelegate that counts pages
 * and owns the page listener. Each refresh is posted to run later and resizes the dot list,
 * recolours it and then rebinds the listener. Until setViewPager runs, the delegate is null and
 * refresh creates no dots.
 */
package com.valrelix.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000004.R;
import com.valrelix.module.home.homecontent.item.InfiniteAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 指示器
 */
public abstract class AbstractIndicatorView extends FrameLayout {

    /**
     * Dot views in page order; index i is the dot for real page i, and subclasses must keep it
     * aligned with the views they add.
     */
    protected List<ImageView> dots = new ArrayList<>();
    protected ViewPager pager;
    //选中和未选中的颜色
    protected int dotColor = 0, selectedDotColor = 0;
    //点大小 点高度 默认圆形,dotRadius=dotWidth/2
    protected int dotWidth = 0, dotHeight = 0;
    protected int dotRadius = 0;
    protected float dotScale = 0;
    /**
     * Width of the selected dot, computed once in readAttributes as dotWidth * dotScale.
     */
    protected int selectedDotWidth = 0;
    protected boolean allowReverse = true;

    protected DotsDelegate dotsAdapter;

    /**
     * Real index of the widened dot; onPageSelected uses it to restore that dot before selecting
     * another.
     */
    private int currentPosition = 0;


    public AbstractIndicatorView(Context context) {
        super(context);
    }

    public AbstractIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public AbstractIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    public void setDotColor(final int dotColor) {
        this.dotColor = dotColor;
        updateColors();
    }

    public void setSelectedDotColor(final int selectedDotColor) {
        this.selectedDotColor = selectedDotColor;
        updateColors();
    }

    public void setViewPager(final ViewPager viewPager) {
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("You have to set an adapter to the view pager before initializing the dots indicator !");
        }
        //内容改变的时候 重置点
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refresh();
            }
        });

        this.pager = viewPager;
        dotsAdapter = new DotsDelegate() {
            ViewPager.OnPageChangeListener pageListener;

            @Override
            public int getCount() {
                PagerAdapter adapter = pager.getAdapter();
                if (adapter == null) {
                    return 0;
                } else if (adapter instanceof InfiniteAdapter.RealCountProvider) {
                    return ((InfiniteAdapter.RealCountProvider) adapter).getRealCount();
                } else {
                    return adapter.getCount();
                }
            }

            @Override
            public boolean hasItems() {
                return pager.getAdapter().getCount() > 0;
            }

            @Override
            public void detach() {
                // Removing the previous listener before attach adds a new one keeps a single
                // listener per delegate.
                if (pageListener != null) {
                    pager.removeOnPageChangeListener(pageListener);
                }
            }

            public int toRealPosition(int position) {
                if (pager.getAdapter() instanceof InfiniteAdapter.RealCountProvider) {
                    // Wraps pager positions onto dots: with a real count of 3, position 7 maps to
                    // dot 1.
                    return position % ((InfiniteAdapter.RealCountProvider) pager.getAdapter()).getRealCount();
                } else {
                    return position;
                }
            }

            @Override
            public void attach(final IndicatorHolder holder) {
                pageListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(final int i, final float v, final int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        // The previously selected dot goes back to normal width and colour before
                        // the new one is marked.
                        setDotWidth(dots.get(currentPosition), dotWidth);
                        final ImageView dot = dots.get(currentPosition);
                        GradientDrawable gradientDrawable = (GradientDrawable) dot.getBackground();
                        gradientDrawable.setColor(dotColor);
                        dot.setBackground(gradientDrawable);
                        dot.invalidate();

                        // Mapping must happen before indexing dots, since a raw pager position can
                        // exceed the dot count.
                        i = toRealPosition(i);
                        setDotWidth(dots.get(i), selectedDotWidth);
                        final ImageView dotImageView = dots.get(i);
                        GradientDrawable selectedDrawable = (GradientDrawable) dotImageView.getBackground();
                        selectedDrawable.setColor(selectedDotColor);
                        dotImageView.setBackground(selectedDrawable);
                        currentPosition = i;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                };
                pager.addOnPageChangeListener(pageListener);
            }
        };
        refresh();
    }

    private void readAttributes(AttributeSet attrs) {
        // The indices passed to getColor, getDimension and the others are positions within the
        // IndicatorView styleable array.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        if (typedArray != null) {
            // The default is opaque white.
            dotColor = typedArray.getColor(0, Color.WHITE);
            selectedDotColor = typedArray.getColor(6, Color.WHITE);
            // The defaults are raw pixel values: an 8x8 dot, radius 4, and a selected width of 8 *
            // 0.5 = 4.
            dotWidth = (int) typedArray.getDimension(2, 8);
            dotHeight = (int) typedArray.getDimension(3, 8);
            dotRadius = (int) typedArray.getDimension(1, dotWidth / 2);
            dotScale = typedArray.getFloat(4, 0.5f);
            allowReverse = typedArray.getBoolean(5, true);
            selectedDotWidth = (int) (dotWidth * dotScale);
            typedArray.recycle();
        }
    }

    protected void refresh() {
        // Posting runs the update later on the UI thread. The steps must stay in this order
        // because resetDotWidths and bindAdapter index into the dots that adjustDotCount has just
        // resized.
        post(new Runnable() {
            @Override
            public void run() {
                adjustDotCount();
                updateColors();
                resetDotWidths();
                bindAdapter();
            }
        });
    }

    private void adjustDotCount() {
        if (dotsAdapter == null) {
            return;
        }
        // Dots are added or removed by the difference: 3 dots for 5 pages adds 2, and 5 dots for 3
        // pages removes 2.
        if (dots.size() < dotsAdapter.getCount()) {
            addDots(dotsAdapter.getCount() - dots.size());
        } else if (dots.size() > dotsAdapter.getCount()) {
            removeDots(dots.size() - dotsAdapter.getCount());
        }
    }

    protected void updateColors() {
        for (int i = 0; i < dots.size(); i++) {
            updateColor(i);
        }
    }

    protected void addDots(final int toAdd) {
        for (int i = 0; i < toAdd; i++) {
            addDot(i);
        }
    }

    protected void removeDots(final int toRemove) {
        for (int i = 0; i < toRemove; i++) {
            // Always removes the last dot, so earlier indices stay stable.
            removeDot(dots.size() - 1);
        }
    }

    protected void setDotWidth(final View dotImageView, final int newWidth) {
        final ViewGroup.LayoutParams layoutParams = dotImageView.getLayoutParams();
        layoutParams.width = newWidth;
        dotImageView.requestLayout();
    }

    private void resetDotWidths() {
        for (int i = 0; i < dots.size(); i++) {
            setDotWidth(dots.get(i), dotWidth);
        }

        final int max = dots.size();
        for (int i = 0; i < max; i++) {
            updateColor(i);
        }
    }

    // Shrinks all dots, then widens and colours the one at the current position
    private void resetDots() {
        // currentPosition is clamped so it stays a valid index into dots.
        for (int i = 0; i < dots.size(); i++) {
            setDotWidth(dots.get(i), dotWidth);
        }
        // With 3 dots left and currentPosition 4, it becomes 2; with no dots it becomes 0.
        if (currentPosition >= dots.size()) {
            currentPosition = Math.max(dots.size() - 1, 0);
        }
        setDotWidth(dots.get(currentPosition), selectedDotWidth);
        final ImageView dot = dots.get(currentPosition);
        GradientDrawable gradientDrawable = (GradientDrawable) dot.getBackground();
        gradientDrawable.setColor(selectedDotColor);
        dot.setBackground(gradientDrawable);
        dot.invalidate();
    }

    private void bindAdapter() {
        if (dotsAdapter == null) {
            return;
        }
        // This is the only call of resetDots, which indexes dots directly, and it runs only when
        // the adapter has pages.
        if (dotsAdapter.hasItems()) {
            // Detaching first keeps repeated refreshes from stacking page listeners on the pager.
            dotsAdapter.detach();
            final IndicatorHolder holder = createHolder();
            dotsAdapter.attach(holder);
            resetDots();
        }
    }

    /**
     * The holder returned here is passed to attach; the delegate built in setViewPager does not
     * read it.
     */
    abstract IndicatorHolder createHolder();

    /**
     * Subclasses must append the new dot to dots as well as to their view hierarchy.
     */
    abstract void addDot(int i);

    abstract void updateColor(int i);

    abstract void removeDot(int i);


    /**
     * Bridges the indicator to its pager adapter; setViewPager supplies an implementation.
     */
    interface DotsDelegate {

        int getCount();

        boolean hasItems();

        void detach();

        void attach(IndicatorHolder holder);
    }
}
