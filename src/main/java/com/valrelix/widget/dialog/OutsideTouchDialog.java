/*
 * Base for bottom-anchored, full-width dialogs that tell subclasses when a touch lands outside the
 * window and that hold an EventBus registration while shown. show registers the instance and
 * dismiss unregisters it, so a subclass receives events only between those two calls.
 */
package com.valrelix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.prirenix.app000004.R;

import org.greenrobot.eventbus.EventBus;

public abstract class OutsideTouchDialog extends Dialog {

    public OutsideTouchDialog(Context context, int themeResId) {
        // A theme of 0 falls back to R.style.main_publishdialog_style.
        super(context, themeResId != 0 ? themeResId : R.style.main_publishdialog_style);

    }

    /**
     * Event coordinates are relative to the window, so a touch counts as outside when it lies
     * beyond the decor view's edges by more than the touch slop: with slop 16 and width 1080, x =
     * 1097 counts and x = 1090 does not.
     */
    private boolean isOutsideTouch(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置弹出框的宽度为填充满父View
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置弹出框的高度为包裹内容
        win.setAttributes(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutsideTouch(getContext(), event)) {
            onOutsideTouch();
        }
        // The outside callback is an addition; the default Dialog touch handling still runs
        // afterwards.
        return super.onTouchEvent(event);
    }

    protected abstract void onOutsideTouch();

    @Override
    public void show() {
        super.show();
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus refuses to register a class without subscriber methods, so subclasses must
            // declare them; the isRegistered check keeps a second show from registering twice.
            EventBus.getDefault().register(this);
        }
    }

}
