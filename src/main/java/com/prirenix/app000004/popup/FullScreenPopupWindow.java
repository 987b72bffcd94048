/*
 * Popup window that always covers the whole screen, is focusable and touchable, and is passed to
 * CommonUtils.setLayoutInScreen.
 */
package com.prirenix.app000004.popup;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prirenix.app000004.utils.CommonUtils;

public class FullScreenPopupWindow extends PopupWindow {

    public FullScreenPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        this.initWindow();
    }

    private void initWindow(){


//设置弹出窗体的宽,这里是设为全屏
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT) ;
//设置弹出窗体的高,这里是设为全屏
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

//设置弹出窗体可点击
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true) ;
        this.setTouchable(true);

        CommonUtils.setLayoutInScreen(this,true);
    }
}
