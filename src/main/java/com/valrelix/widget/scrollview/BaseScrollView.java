/*
 * A ScrollView that asks AppUtils to hide the soft keyboard for every touch event dispatched to
 * it, then handles the event normally.
 */
package com.valrelix.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.valrelix.utils.AppUtils;

/**
 * 自定义scrollView，在 dispatchTouchEvent 中隐藏键盘
 */
public class BaseScrollView extends ScrollView {
    public BaseScrollView(Context context) {
        super(context);
    }

    public BaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 隐藏键盘
        AppUtils.hideKeyboard(this);
        // The event still goes through ScrollView's own dispatch, so scrolling and children's
        // touch handling are unchanged. The hide call runs first for each event, moves included.
        return super.dispatchTouchEvent(ev);
    }
}
