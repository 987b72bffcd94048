/*
 * Verifies an SMS code sent to a phone number and, on success, moves on to the next step of the
 * password or phone-change flow chosen by the "passvalue" extra. Each request first registers an
 * SMSSDK event handler that forwards results as Messages to a main-looper Handler. That Handler
 * unregisters all SMS handlers, then acts on the event and result pair. A 60-second CountDownTimer
 * locks the resend link between requests. In the new-phone flow, a successful check calls the
 * editPhone endpoint, which stores the number and broadcasts a UserEvent. onCreate must read the
 * extras before initView, because initView and the click paths branch on passValue and
 * phoneNumber.
 */
package com.valrelix.module.accountsetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.request.base.Request;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.MyInforBean;
import com.prirenix.app000004.event.UserEvent;
import com.prirenix.app000004.progressdialog.TipDialog;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.setting.main.SettingActivity;
import com.valrelix.utils.SmsErrorHandler;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import com.google.gson.Gson;

/**
 * 验证码验证
 */
public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText codeEditText;
    private Button submitButton;

    /**
     * Holds the most recently registered SMS handler so onDestroy can unregister it.
     */
    private cn.smssdk.EventHandler eventHandler;
    private TimeCount countDownTimer;//定义CountDownTimer变量

    private String passValue;
    private String phoneNumber;//手机号
    private TextView phoneTextView;

    private TextView countdownTextView;
    private TipDialog loadingDialog;

    /**
     * Runs on the main thread with arg1 as the SMS event, arg2 as the result and obj as the data.
     * Because it unregisters every SMS handler before doing anything else, registerSmsHandler has
     * to run again before each new request. On a completed send event it restarts the countdown.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            SMSSDK.unregisterAllEventHandler();//解除回调
            if (result == SMSSDK.RESULT_COMPLETE) {//短信回调成功
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
                    loadingDialog.dismiss();

                    // The next step depends on passValue: the password flow opens
                    // SetNewPwdActivity, the current-phone flow opens NewPhoneNumActivity, and the
                    // new-phone flow calls editPhone. Any other value only dismisses the dialog.
                    if(passValue.equals("ChangePwdActivity")) {
                        startActivity(new Intent(VerificationCodeActivity.this, SetNewPwdActivity.class));
                    }
                    else if(passValue.equals("NewPhoneNumActivity")){
                        //新手机验证成功，调接口
                        editPhone();
                    }else if(passValue.equals("ChangePhoneActivity")){
                        startActivity(new Intent(VerificationCodeActivity.this, NewPhoneNumActivity.class));
                    }

                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    //验证码已发送
                    countDownTimer.start();

                } else if (event == 0) {
                    // A completed result with event 0 is reported as a wrong code.
                    loadingDialog.dismiss();
                    ToastHelper.showToast("验证码错误");
                } else {
                    loadingDialog.dismiss();
                    ToastHelper.showToast("验证码发送异常，请稍后再试");
                }

            } else {
                loadingDialog.dismiss();
                // A result that is not complete hands its data to SmsErrorHandler for display.
                SmsErrorHandler.showSmsError(data);//错误信息回调
            }
        }
    };
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only input such as "   " has a trimmed length of 0, so it keeps the
            // submit button disabled.
            if (TextUtils.getTrimmedLength(codeEditText.getText().toString()) > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    /**
     * 调修改手机接口
     */
    private void editPhone(){
        // Posts the token and phoneNumber to the edit-phone endpoint while the loading dialog
        // shows "正在提交...".
        loadingDialog.setTip("正在提交...", 1);
        loadingDialog.show();
        Request post = com.lzy.okgo.OkGo.post(ApiUrls.buildUrl("/appUser/editPhone"));
        // Tags the request with this activity so OkGo can look it up or cancel it by tag.
        post.tag(this);
        post.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        post.params("C_PHONE", phoneNumber, new boolean[0]);
        post.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                ToastHelper.showToast("更换手机号失败");
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    String data = response.body();
                    MyInforBean myInforBean;
                    Gson gson = new Gson();
                    // Malformed JSON, or a null result code or data, throws here or below and ends
                    // in the catch block's failure toast.
                    myInforBean = (MyInforBean) gson.fromJson(data, new com.google.gson.reflect.TypeToken<MyInforBean>() {
                    }.getType());
                    loadingDialog.dismiss();
                    if (myInforBean != null) {
                        // Code "100" shows the server message and stays on this screen. Code "00"
                        // with a user saves the number, broadcasts, and opens settings. Any other
                        // code, or "00" without a user, shows the failure toast. A null bean only
                        // dismisses the dialog.
                        if (myInforBean.getResultCode().equals("100")) {
                            ToastHelper.showToast(myInforBean.getResultMsg());
                        } else if (myInforBean.getResultCode().equals("00")) {
                            if (myInforBean.getData().getUser() != null) {

                                // Later flows read the "phoneNumber" preference, so saving it here
                                // makes them use the new number.
                                preferences.putString("phoneNumber", phoneNumber);

                                org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent("newPhone"));

                                ToastHelper.showToast(myInforBean.getResultMsg());
                                startActivity(new Intent(VerificationCodeActivity.this, SettingActivity.class));

                            } else {
                                ToastHelper.showToast("更换手机号失败");
                            }
                        } else {
                            ToastHelper.showToast("更换手机号失败");
                        }
                    }

                } catch (Exception e) {
                    loadingDialog.dismiss();
                    ToastHelper.showToast("更换手机号失败");
                }
            }
        });
    }
    //注册短信回调
    private void registerSmsHandler() {
        // The handler field is read when each callback fires rather than captured, so the null
        // check sees it once onDestroy has cleared it.
        SMSSDK.registerEventHandler(eventHandler = new cn.smssdk.EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;

                Handler handler = VerificationCodeActivity.this.handler;
                // Becomes null after onDestroy, so callbacks arriving later are dropped.
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
    }
    private void initView() {
        codeEditText = (EditText) findViewById(R.id.et_regist_code);
        codeEditText.addTextChangedListener(codeWatcher);//验证码框监听
        submitButton = (Button) findViewById(R.id.btn_regist);
        submitButton.setOnClickListener(this);

        phoneTextView = (TextView) findViewById(R.id.shoujihao_tv);
        countdownTextView = (TextView) findViewById(R.id.daojishi_tv);
        countdownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers before requesting, because handleMessage removed the previous handler.
                registerSmsHandler();
                //修改手机号码里面   获取验证码
                if(passValue.equals("NewPhoneNumActivity")){
                    SMSSDK.getVerificationCode("86", phoneNumber);
                }else {
                    SMSSDK.getVerificationCode("86", phoneNumber);
                }
            }
        });
        // With no "phoneNum" extra, falls back to the stored number.
        if(TextUtils.isEmpty(phoneNumber)){
             phoneNumber = preferences.getString("phoneNumber", "");
        }
        // The new-phone flow shows the number from the extra; other flows show the stored number.
        if(passValue.equals("NewPhoneNumActivity")) {
            phoneTextView.setText("已发送至手机" + phoneNumber);
        }else{
            phoneTextView.setText("已发送至手机" + preferences.getString("phoneNumber", ""));
        }

        // Runs 60 s with 1 s ticks and starts as soon as the screen opens, so the resend link is
        // locked at first.
        countDownTimer = new TimeCount(60000, 1000);
        countDownTimer.start();

    }

    public void initTitleBar() {
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.verification_code_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle("");
        titleBar.setCustomTitle(builder.build());
    }

    @Override
    public void finish() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
        // The keyboard is hidden first. Every exit path, including the title-bar back icon, then
        // posts UserEvent "refresh".
        super.finish();
        org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent("refresh"));
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_regist) {
            String code = this.codeEditText.getText().toString();
            // Both empty and whitespace-only input show the same "请输入验证码" toast.
            if (TextUtils.isEmpty(code)) {
                ToastHelper.showToast("请输入验证码");
            } else {
                if (TextUtils.getTrimmedLength(code) > 0) {
                    //提交验证码
                    loadingDialog.setTip("已提交...", 1);
                    loadingDialog.show();
                    // Registers before submitting so the result reaches the handler.
                    registerSmsHandler();
                    // The new-phone flow checks the code against the number from the extra; other
                    // flows check it against the stored number.
                    if(passValue.equals("NewPhoneNumActivity")){
                        SMSSDK.submitVerificationCode("86", phoneNumber, code);
                    }else{
                        SMSSDK.submitVerificationCode("86", preferences.getString("phoneNumber", ""), code);
                    }
                } else {
                    ToastHelper.showToast("请输入验证码");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the progressDialog supplied by BaseActivity.
        loadingDialog = progressDialog;

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Keeps the keyboard visible and resizes the layout so the code box stays usable.
        immersionBar.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        immersionBar.init();

        // The layout must be set before initTitleBar and initView call findViewById.
        setContentView(R.layout.activity_verification_code);
        initTitleBar();

        try {
            // Read before initView, which branches on passValue and phoneNumber.
            passValue = getIntent().getStringExtra("passvalue");
        } catch (Exception e) {
            passValue = "";
        }

        try {
            phoneNumber = getIntent().getStringExtra("phoneNum");
        } catch (Exception e) {
            phoneNumber = "";
        }
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued messages and nulls the field so afterEvent stops forwarding.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (eventHandler != null) {
            // Unregisters only the last handler registered.
            SMSSDK.unregisterEventHandler(eventHandler);
        }
    }

    /**
     * Disables the resend link while ticking and re-enables it, relabelled, when finished.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            countdownTextView.setText("重新获取");
            countdownTextView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            countdownTextView.setClickable(false);
            // Whole seconds are truncated, e.g. 59400 ms displays "重新发送(59)".
            countdownTextView.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }
    }
}
