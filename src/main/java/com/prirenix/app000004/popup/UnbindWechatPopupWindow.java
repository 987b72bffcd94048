/*
 * Popup with unbind and cancel actions, inflated from a layout. Clicks on its root layout, both
 * action views and the above_frame view all go to one caller-supplied listener, which must tell
 * them apart by view id.
 */
package com.prirenix.app000004.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;

public class UnbindWechatPopupWindow extends PopupWindow {
    private View contentView;
    /**
     * Unlike FullScreenPopupWindow, this popup keeps the width and height it is given.
     */
    public UnbindWechatPopupWindow(Context context,View.OnClickListener clickListener,int width,int height) {
        super(width, height);
        initView(context,clickListener);

    }
    private void initView(Context context,View.OnClickListener clickListener) {
        // The context is cast to Activity to reach its inflater, so any other Context throws
        // ClassCastException.
        contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.unbind_wechat_popupwindow, null);

        RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.pop_share_rl);
        relativeLayout.setOnClickListener(clickListener);

        View unbindTV = contentView.findViewById(R.id.unbind_wechat_tv);
        unbindTV.setOnClickListener(clickListener);

        View cancelTV = contentView.findViewById(R.id.unbind_cancel_tv);
        cancelTV.setOnClickListener(clickListener);

        contentView.findViewById(R.id.above_frame).setOnClickListener(clickListener);

        this.setContentView(contentView);

        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setTouchable(true);

        CommonUtils.setLayoutInScreen(this,true);


    }
}
