/*
 * Turns a "w:h" ratio attribute into adjusted measure specs so a view keeps that shape. When only
 * one side is fixed, the other side's spec becomes EXACTLY the fixed size scaled by the ratio.
 * With no valid ratio, both specs pass through unchanged.
 */
package com.obribex.uimode.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obribex.uimode.R;

class RatioHelper {

    /**
     * Width divided by height, with -1 meaning no ratio; for example "16:9" gives about 1.778.
     */
    private float ratio = -1;

    public RatioHelper(Context c, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        if (ta.hasValue(R.styleable.RatioLayout_ratio_w2h)) {
            String wh = ta.getString(R.styleable.RatioLayout_ratio_w2h);
            if (!TextUtils.isEmpty(wh) && wh.contains(":")) {
                String[] wha = wh.trim().split(":");
                // Anything other than exactly two parts, or a part that is not a number, leaves
                // ratio at -1.
                if (wha != null && wha.length == 2) {
                    try {
                        float w = Float.parseFloat(wha[0].trim());
                        float h = Float.parseFloat(wha[1].trim());
                        ratio = w / h;
                    } catch (NumberFormatException ignored) {

                    }
                }
            }
        }
        ta.recycle();
    }

    public int adjustHeight(int widthMeasureSpec, int heightMeasureSpec, ViewGroup.LayoutParams lp) {
        // The negated comparison also treats NaN, produced by "0:0", as no ratio.
        if (!(ratio > 0)) {
            return heightMeasureSpec;
        }
        // Applies when the parent fixes the width but not the height, or when the layout params
        // fix the width and wrap the height. lp is read whenever the first test fails, so it must
        // be non-null in that case.
        if ((View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY
                && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY)
                || (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT
                && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT)) {

            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, a width of 320 with ratio 16:9 gives round(320 / 1.778) = 180, so the
            // height becomes EXACTLY 180.
            return View.MeasureSpec.makeMeasureSpec(
                    Math.round(width / ratio),
                    View.MeasureSpec.EXACTLY);

        } else {
            return heightMeasureSpec;
        }
    }

    public int adjustWidth(int widthMeasureSpec, int heightMeasureSpec, ViewGroup.LayoutParams lp) {
        if (!(ratio > 0)) {
            return widthMeasureSpec;
        }

        if ((View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY
                && View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY)
                || (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT
                && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT)) {

            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // For example, a height of 180 with ratio 16:9 gives round(180 × 1.778) = 320, so the
            // width becomes EXACTLY 320.
            return View.MeasureSpec.makeMeasureSpec(
                    Math.round(height * ratio),
                    View.MeasureSpec.EXACTLY);
        } else {
            return widthMeasureSpec;
        }
    }
}
