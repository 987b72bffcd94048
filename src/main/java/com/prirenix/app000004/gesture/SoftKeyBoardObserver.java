/*
 * Infers the soft keyboard being shown or hidden from changes in the height of an activity's
 * visible window frame, checked on every global layout of its decor view. attach builds an
 * observer and hands it the listener. The layout listener is never removed, so the observer lives
 * as long as that view tree.
 */
package com.prirenix.app000004.gesture;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardObserver {
    private View decorView;
    int    previousHeight;
    private SoftKeyBoardChangeListener listener;

    public SoftKeyBoardObserver(final Activity activity) {
        decorView = activity.getWindow().getDecorView();
        // 注册布局变化监听
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int currentHeight = r.height();
                System.out.println(currentHeight+"");
                // The first measurement only sets the baseline.
                if (previousHeight == 0) {
                    previousHeight = currentHeight;
                    return;
                }
                if (previousHeight == currentHeight) {
                    return;
                }
                // Only jumps of more than 200 pixels count, and smaller changes leave the baseline
                // untouched, so they add up. For example, with a baseline of 1800, a height of
                // 1700 is ignored and a later 1500 reports a shown keyboard of 300.
                if (previousHeight - currentHeight > 200) {//打开键盘
                    if (listener != null) {
                        listener.onKeyboardShown(previousHeight - currentHeight);
                    }
                    previousHeight = currentHeight;
                    return;
                }
                // A rise of more than 200 reports a hidden keyboard with the size of the rise and
                // moves the baseline.
                if (currentHeight - previousHeight > 200) {//收起键盘
                    if (listener != null) {
                        listener.onKeyboardHidden(currentHeight - previousHeight);
                    }
                    previousHeight = currentHeight;
                }
            }
        });
    }

    /**
     * 设置键盘监听
     *
     * @param listener
     */
    private void setOnSoftKeyBoardChangeListener(SoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 使用静态方法进行注册
     *
     * @param activity
     * @param listener
     */
    public static void attach(Activity activity, SoftKeyBoardChangeListener listener) {
        new SoftKeyBoardObserver(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    /**
     * 软键盘显示隐藏监听接口
     */
    public interface SoftKeyBoardChangeListener {
        void onKeyboardShown(int keyBoardHeight);

        void onKeyboardHidden(int keyBoardHeight);
    }
}
