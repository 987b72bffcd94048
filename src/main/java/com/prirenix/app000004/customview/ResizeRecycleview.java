/*
 * Passes each size change of this RecyclerView to one optional listener after the normal resize
 * handling has run. A caller can then compare old and new heights, for example a drop from h 1600
 * to 900 when the keyboard opens.
 */
package com.prirenix.app000004.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that reports its size changes, e.g. when the soft keyboard shrinks it.
 */
public class ResizeRecycleview extends RecyclerView {

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChangeListener sizeChangeListener;

    public ResizeRecycleview(Context context) {
        super(context);
    }

    public ResizeRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeRecycleview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops the callbacks.
     */
    public void setSizeChangeListener(OnSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
