/*
 * Non-cancelable three-button dialog that hands the user's choice to a WechatBindCallback. Cancel
 * only closes the dialog. The look_old_infor button passes the stored phone to showOldUserInfo and
 * leaves the dialog open. The bind_current_phone button closes the dialog and then calls
 * replaceWeChat.
 */
package com.valrelix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.module.login.wechat.WechatBindCallback;

public class WechatBindPhoneDialog extends Dialog implements View.OnClickListener {

    private WechatBindCallback bindListener;

    private TextView bindPhoneView, oldInfoView, cancelView;

    /**
     * Passed to showOldUserInfo; null until setPhone is called.
     */
    private String phone;

    public WechatBindPhoneDialog(Context context) {
        this(context, R.style.loading_dialog_with_shadow);
    }

    private void initView() {
        setContentView(R.layout.popview_wechat_bind_phone);
        bindPhoneView = findViewById(R.id.bind_current_phone);
        oldInfoView = findViewById(R.id.look_old_infor);
        cancelView = findViewById(R.id.cancel_tv);
        bindPhoneView.setOnClickListener(this);
        oldInfoView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Back key and outside touch are ignored, so one of the three buttons must be used.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.look_old_infor:
                bindListener.showOldUserInfo(phone);
                break;
            case R.id.bind_current_phone:
                dismiss();
                bindListener.replaceWeChat();
                break;
        }
    }

    public WechatBindPhoneDialog(Context context, int style) {
        super(context, style);
        initView();
    }

    public void setBindListener(WechatBindCallback listener) {
        this.bindListener = listener;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
