/*
 * Concrete indicator that lays its dots out in a horizontal LinearLayout. Each dot is inflated
 * from indicator_dot_layout with a rounded GradientDrawable background, whose colour updateColor
 * switches between dotColor and selectedDotColor. The parent class decides when dots are added,
 * recoloured or removed; this class builds and changes the views, keeping dotContainer children
 * and dots at matching indices.
 */
package com.valrelix.widget.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obribex.uimode.api.ThemeAware;
import com.prirenix.app000004.R;

public class IndicatorView extends AbstractIndicatorView implements ThemeAware {

    private LinearLayout dotContainer;

    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public IndicatorView(Context context) {
        super(context);
        initDotContainer();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDotContainer();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDotContainer();
    }

    private void initDotContainer() {
        dotContainer = new LinearLayout(getContext());
        dotContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(dotContainer, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A dotScale below 1 is raised to 2.5; this runs after the parent constructor has read the
        // attributes.
        if (dotScale < 1) {
            dotScale = 2.5f;
        }
        if (this.isInEditMode()) {
            addDots(0);
            refresh();
        }
    }

    @Override
    void addDot(int i) {
        final View dotLayout = LayoutInflater.from(getContext()).inflate(R.layout.indicator_dot_layout, this, false);
        final ImageView dot = (ImageView) dotLayout.findViewById(R.id.dot);
        dot.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // The cast requires the dot's parent in indicator_dot_layout to be a RelativeLayout.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dot.getLayoutParams();
        // Dots start square at dotWidth, and dotHeight serves as the left and right margin, so the
        // gap between two dots is twice dotHeight.
        layoutParams.width = layoutParams.height = dotWidth;
        layoutParams.setMargins(dotHeight, 0, dotHeight, 0);

        //设置背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(dotRadius);
        // The layout editor has no pager, so index 0 stands in as the selected dot.
        if (this.isInEditMode()) {
            int color = i == 0 ? selectedDotColor : dotColor;
            gradientDrawable.setColor(color);
        } else {
            int color = i == pager.getCurrentItem() ? selectedDotColor : dotColor;
            gradientDrawable.setColor(color);
        }
        dot.setBackground(gradientDrawable);

        dots.add(dot);

        dotContainer.addView(dotLayout);
    }

    @Override
    void updateColor(int index) {
        final ImageView dot = dots.get(index);
        GradientDrawable gradientDrawable = (GradientDrawable) dot.getBackground();
        // With allowReverse, every dot up to the current item is selected: current item 2 colours
        // dots 0, 1 and 2.
        if (index == pager.getCurrentItem() || (allowReverse && index < pager.getCurrentItem())) {
            gradientDrawable.setColor(selectedDotColor);
        } else {
            gradientDrawable.setColor(dotColor);
        }
        dot.setBackground(gradientDrawable);
        dot.invalidate();
    }

    @Override
    void removeDot(int i) {
        // The view and the list entry are removed at the same index so the two stay aligned.
        dotContainer.removeViewAt(i);
        dots.remove(i);
    }

    @Override
    public void refreshTheme() {

    }

    @Override
    IndicatorHolder createHolder() {
        return new IndicatorHolder() {
        };
    }
}
