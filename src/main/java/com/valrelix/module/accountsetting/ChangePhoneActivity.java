/*
 * Lets the user confirm their identity before changing the stored phone number, either by password
 * (opening ChangePwdActivity with the phone-change marker) or by an SMS code. The SMS path
 * registers an SMSSDK event handler, shows the progress dialog and requests a code for the stored
 * number. The SDK callback forwards event, result and payload through a main-looper Handler, which
 * re-enables the button, dismisses the dialog and either opens VerificationCodeActivity or shows
 * an error. A separate link shows a tip dialog with the cancel_account_contact text. onDestroy
 * unregisters the SMS handlers and nulls the Handler so late callbacks are dropped.
 */
package com.valrelix.module.accountsetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.ui.dialog.TipDialog;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.SmsErrorHandler;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener{
    private TextView verifyByPwdView;
    private TextView verifyByCodeView;
    private TextView phoneNumberView;
    private TipDialog cancelDialog;

    /**
     * Runs the SMS results on the UI thread so views and the dialog can be touched; afterEvent
     * packs the event into arg1, the result into arg2 and the payload into obj.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            // Removes every SMSSDK handler on the first result, so the next click starts with only
            // the handler it registers itself.
            SMSSDK.unregisterAllEventHandler();
            // Every branch re-enables the button disabled in onClick and dismisses the progress
            // dialog, so no outcome leaves the screen blocked.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    verifyByCodeView.setClickable(true);
                    progressDialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(), VerificationCodeActivity.class);
                    // Tells VerificationCodeActivity which screen started it.
                    intent.putExtra("passvalue", "ChangePhoneActivity");
                    startActivity(intent);
                }else {
                    verifyByCodeView.setClickable(true);
                    progressDialog.dismiss();
                    ToastHelper.showToast("验证码发送异常，请稍后再试");
                }
            } else {
                verifyByCodeView.setClickable(true);
                progressDialog.dismiss();
                // On a failed result the raw SDK payload is passed to SmsErrorHandler to turn into
                // a message.
                SmsErrorHandler.showSmsError(data);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initTitleBar();
        initView();
    }

    private void initView() {
        phoneNumberView = findViewById(R.id.change_phone_num_tv);
        verifyByPwdView = findViewById(R.id.yanzheng_by_mima);
        verifyByCodeView = findViewById(R.id.yanzheng_by_yanzhengma);
        verifyByPwdView.setOnClickListener(this);
        verifyByCodeView.setOnClickListener(this);
        // Falls back to an empty string when no number is stored, and that value is displayed as
        // is.
        String phoneNum = preferences.getString("phoneNumber", "");
        phoneNumberView.setText(phoneNum);
        findViewById(R.id.tv_cancel_account).setOnClickListener(v -> {
            // Dialog width is the cached screen width minus the dp_40 margin; for example, a 1080
            // px screen with dp_40 resolving to 120 px gives 960 px.
            int width = ScreenUtils.getCachedScreenWidth() - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_40);
            cancelDialog = new TipDialog(ChangePhoneActivity.this, getString(R.string.cancel_account_contact),
                    v1 -> {
                        if (cancelDialog != null) {
                            cancelDialog.dismiss();
                        }
                    }, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            cancelDialog.show();
        });
    }

    public void initTitleBar() {
        HomeTitleBar homeTitle = findViewById(R.id.change_phone_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle("");
        homeTitle.setCustomTitle(builder.build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yanzheng_by_mima:
                Intent intent = new Intent(this,ChangePwdActivity.class);
                intent.putExtra("passValue", "更换手机号");
                startActivity(intent);
                break;
            case R.id.yanzheng_by_yanzhengma:
                // Stays unclickable until the Handler receives a result, so a second request
                // cannot start while one is pending.
                verifyByCodeView.setClickable(false);
                SMSSDK.registerEventHandler(new cn.smssdk.EventHandler() {
                    @Override
                    public void afterEvent(int event, int result, Object data) {
                        // Reads the field into a local because onDestroy sets it to null; a
                        // callback arriving after destroy is discarded instead of posted.
                        Handler h = handler;
                        if (h != null) {
                            Message msg = h.obtainMessage();
                            msg.arg1 = event;
                            msg.arg2 = result;
                            msg.obj = data;
                            h.sendMessage(msg);
                        }
                    }
                });
                progressDialog.setTip("已提交...", 1);
                progressDialog.show();
                // Uses country code 86 with the stored number, which is empty if none was saved.
                SMSSDK.getVerificationCode("86", preferences.getString("phoneNumber", ""));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters SDK handlers first, then clears queued messages, then nulls the field that
        // afterEvent checks.
        SMSSDK.unregisterAllEventHandler();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
