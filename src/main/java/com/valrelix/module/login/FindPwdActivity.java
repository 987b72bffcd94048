/*
 * Runs a password-reset screen in which the user enters a phone number, an SMS code and a new
 * password. Tapping the timer text first posts the phone number to the server. Depending on the
 * reply, it either opens the verification-code login screen or asks the SMS SDK to send a code.
 * The SDK result comes back through smsResultHandler, which starts the 60-second resend countdown.
 * The confirm button is enabled only while all three fields hold text. Tapping it checks the
 * password locally and posts the phone, code and new password. onDestroy unregisters the SDK
 * handlers, drops queued messages and cancels the timer so that no callback touches the views
 * afterwards.
 */
package com.valrelix.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.base.Request;
import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.login.LoginByVerificationCode;
import com.valrelix.model.login.UserModel;
import com.valrelix.model.login.VerifyPhoneModel;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.SmsErrorHandler;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.textview.ClearEditText;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import com.google.gson.Gson;

public class FindPwdActivity extends LoginBaseActivity implements View.OnClickListener {
    private ClearEditText verificationCodeEdit;
    private ClearEditText newPasswordEdit;
    private TextView resendTimerText;
    private Button confirmButton;
    private ImageView passwordVisibleIcon;

    /**
     * Counts down between code requests; it is built once in initViews and started again by
     * smsResultHandler after each successful send.
     */
    private ResendCountDownTimer resendCountDownTimer;

    private ClearEditText phoneEdit;

    private void initViews() {
        phoneEdit = findViewById(R.id.reset_login_pwd_phone);
        phoneEdit.addTextChangedListener(phoneInputWatcher);

        verificationCodeEdit = findViewById(R.id.reset_login_pwd_verification_code);
        verificationCodeEdit.addTextChangedListener(formStateWatcher);

        newPasswordEdit = findViewById(R.id.reset_login_pwd_pwd);
        newPasswordEdit.addTextChangedListener(formStateWatcher);

        confirmButton = findViewById(R.id.reset_login_pwd_sure);
        confirmButton.setOnClickListener(this);

        // The timer runs for 60 seconds with a tick every second; onTick keeps the timer text
        // unclickable until onFinish restores it.
        resendCountDownTimer = new ResendCountDownTimer(60 * 1000, 1000);
        resendTimerText = findViewById(R.id.tv_timer);
        resendTimerText.setOnClickListener(this);

        passwordVisibleIcon = findViewById(R.id.password_visible);
        passwordVisibleIcon.setOnClickListener(this);

        // The limit of 13 fits 11 digits plus the two spaces that phoneInputWatcher inserts, as in
        // "138 1234 5678".
        limitEditTextInput(phoneEdit, 13);
        limitEditTextInput(verificationCodeEdit, 4);
        limitEditTextInput(newPasswordEdit, 16);
    }

    /**
     * Must run after initViews, because setText fires phoneInputWatcher, whose afterTextChanged
     * reads the code field, the password field and the confirm button.
     */
    private void fillPhoneFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("phone_number")) {
            String phone = bundle.getString("phone_number");
            if (TextUtils.isEmpty(phone) == false) {
                phoneEdit.setText(phone);
                phoneEdit.setSelection(phone.length());
            }
        }
    }

    /**
     * Shows loading until one of the branches below ends it; in the SMS branch the loading stays
     * up until smsResultHandler receives the SDK result.
     */
    private void requestVerificationCode(String phone) {
        showLoading();
        Request postRequest = com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl("/appUser/verifyPhone"));
        postRequest.tag(this);
        postRequest.params("C_PHONE", phone, new boolean[0]);
        postRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String json = response.body();
                VerifyPhoneModel verifyPhoneModel = null;
                try {
                    verifyPhoneModel = (VerifyPhoneModel) new Gson().fromJson(json,
                            new com.google.gson.reflect.TypeToken<VerifyPhoneModel>() {
                            }.getType());
                } catch (Exception e) {
                    // an unparsable body is treated like a missing model below
                }
                if (verifyPhoneModel != null) {
                    String verifyPhoneCode = verifyPhoneModel.getResultCode();
                    // A result code of "00" leads to the verification-code login screen instead of
                    // an SMS, and it carries the typed phone number over whenever the field holds
                    // non-blank text.
                    if (verifyPhoneCode.equals("00")) {
                        hideLoading();
                        ToastHelper.showToast(getString(R.string.phone_not_register));
                        Intent intent = new Intent(FindPwdActivity.this, LoginByVerificationCodeActivity.class);
                        if (TextUtils.getTrimmedLength(phoneEdit.getText().toString().trim()) > 0) {
                            intent.putExtra("phone_number", phoneEdit.getText().toString());
                        }
                        FindPwdActivity.this.startActivity(intent);
                    } else {
                        // Each request registers a fresh SDK handler, and smsResultHandler
                        // unregisters all of them once a result arrives, so repeated taps do not
                        // pile up callbacks.
                        SMSSDK.registerEventHandler(new cn.smssdk.EventHandler() {
                            @Override
                            public void afterEvent(int event, int result, Object data) {
                                // The SDK event, result and payload are packed into a Message for
                                // smsResultHandler; that Handler was created on the activity's
                                // thread, so the toast and timer work in handleMessage run there.
                                if (smsResultHandler != null) {
                                    Message msg = smsResultHandler.obtainMessage();
                                    msg.arg1 = event;
                                    msg.arg2 = result;
                                    msg.obj = data;
                                    if (msg != null) {
                                        smsResultHandler.sendMessage(msg);
                                    }
                                }
                            }
                        });
                        // The country code is fixed at "86", and phone is the number with its
                        // formatting spaces removed in onClick.
                        SMSSDK.getVerificationCode("86", phone);
                    }
                } else {
                    hideLoading();
                    ToastHelper.showToast("验证码获取失败");
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                hideLoading();
                ToastHelper.showToast("网络异常");
            }
        });
    }


    /**
     * Watches the phone field and formats it as digits in groups of 3, 4 and 4.
     */
    private TextWatcher phoneInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, final int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, final int before, int count) {
            // An empty field is left alone, so clearing the number does not call setText again.
            if (s == null || s.length() == 0) return;
            // Reformat the number as "xxx xxxx xxxx" and keep the cursor in place
            StringBuilder sb = new StringBuilder();
            // Spaces are dropped everywhere except at indexes 3 and 8, and a space is inserted
            // before the 4th and 9th built characters. Tracing "13812345678" gives "138 1" after
            // index 3 and "138 1234 5" after index 7, and ends as "138 1234 5678".
            for (int i = 0; i < s.length(); i++) {
                if (i == 3 || i == 8) {
                    sb.append(s.charAt(i));
                    if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                } else {
                    if (s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
            }
            // setText inside onTextChanged calls this watcher again; the second pass sees text
            // that is already formatted, sb equals s, and the recursion stops here.
            if (!sb.toString().equals(s.toString())) {
                // The cursor goes one past the edit start. If a space now sits at start, typing
                // skips over it and deleting stays on it. Typing the 4th digit into "138" gives
                // start 3 and before 0, so the cursor lands at 5, after "138 1".
                int index = start + 1;
                if (start < sb.length() && sb.charAt(start) == ' ') {
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (before == 1) {
                        index--;
                    }
                }

                phoneEdit.setText(sb.toString());
                // Math.min keeps the cursor inside the new text when spaces were removed and it
                // got shorter.
                phoneEdit.setSelection(Math.min(index, sb.length()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The rule here is the same as in formStateWatcher: the button is enabled with the
            // solid background only when phone, code and password all contain non-whitespace text.
            if (TextUtils.getTrimmedLength(phoneEdit.getText().toString()) > 0) {
                if (TextUtils.getTrimmedLength(verificationCodeEdit.getText().toString()) > 0) {
                    if (TextUtils.getTrimmedLength(newPasswordEdit.getText().toString()) > 0) {
                        confirmButton.setEnabled(true);
                        confirmButton.setBackgroundResource(R.drawable.red_semicirclr_bg);
                    } else {
                        confirmButton.setEnabled(false);
                        confirmButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
                    }
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
                }
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
            }
        }
    };

    /**
     * Attached to the code and password fields; only afterTextChanged acts, re-evaluating whether
     * the confirm button is enabled.
     */
    private TextWatcher formStateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.getTrimmedLength(phoneEdit.getText().toString()) > 0) {
                if (TextUtils.getTrimmedLength(verificationCodeEdit.getText().toString()) > 0) {
                    if (TextUtils.getTrimmedLength(newPasswordEdit.getText().toString()) > 0) {
                        confirmButton.setEnabled(true);
                        confirmButton.setBackgroundResource(R.drawable.red_semicirclr_bg);
                    } else {
                        confirmButton.setEnabled(false);
                        confirmButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
                    }
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
                }
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
            }
        }
    };

    /**
     * Receives the SMS SDK results posted by the EventHandler that requestVerificationCode
     * registers.
     */
    private Handler smsResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            // result -1 is success; event 2 starts the resend countdown
            if (result == SMSSDK.RESULT_COMPLETE) {
                // Any other successful event shows the send-error toast. Both branches hide
                // loading and call SMSSDK.unregisterAllEventHandler() after a result.
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    resendCountDownTimer.start();
                } else {
                    ToastHelper.showToast("验证码发送异常，请稍后再试");
                }
                // Because handlers are unregistered after every result, a later request has to
                // register its handler again, which requestVerificationCode does.
                hideLoading();
                SMSSDK.unregisterAllEventHandler();
            } else {
                hideLoading();
                SMSSDK.unregisterAllEventHandler();
                // On failure, the raw SDK payload is passed on unchanged for SmsErrorHandler to
                // turn into a message.
                SmsErrorHandler.showSmsError(data);
            }
        }
    };


    public void initTitleBar() {
        HomeTitleBar titleBar = findViewById(R.id.reset_login_pwd_title_bar);

        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL)
                .withIconResId(R.drawable.p_title_bar_icon_back)
                .withLeftIcon1ClickListener((v) -> {
                    // The back icon goes through the overridden finish, so the keyboard is hidden
                    // on this path too.
                    this.finish();
                })
                .withTitle("找回密码");

        titleBar.setCustomTitle(builder.build());
    }

    @Override
    public void finish() {
        // Hides the soft keyboard using the phone field's window token before closing, which
        // covers both the back icon and the successful-submit path.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Spaces added by phoneInputWatcher are stripped, so the validation and both requests see
        // digits only.
        String phone = phoneEdit.getText().toString().replace(" ", "");
        switch (v.getId()) {
            case R.id.reset_login_pwd_sure:
                AppUtils.hideKeyboard(v);
                if (CommonUtils.isPhoneNumber(phone)) {
                    String verificationCode = verificationCodeEdit.getText().toString();
                    String pwd = newPasswordEdit.getText().toString();
                    // Passwords with fewer than 8 non-whitespace characters are rejected before
                    // the level check. Only level "0" is submitted; "1" and "2" show their own
                    // messages, and any other level does nothing.
                    if (TextUtils.getTrimmedLength(pwd) < 8) {
                        ToastHelper.showToast(getString(R.string.please_input_correct_pwd));
                    } else if (CommonUtils.getPasswordLevel(pwd).equals("0")) {
                        submitNewPassword(phone, verificationCode, pwd);
                    } else if (CommonUtils.getPasswordLevel(pwd).equals("1")) {
                        ToastHelper.showToast(getString(R.string.pwd_pattern_error));
                    } else if (CommonUtils.getPasswordLevel(pwd).equals("2")) {
                        ToastHelper.showToast(getString(R.string.has_special_zifu));
                    }
                } else {
                    ToastHelper.showToast(getString(R.string.phone_error));
                }
                break;
            case R.id.tv_timer:
                // The timer text is the resend control, and the countdown makes it unclickable, so
                // a new request is only possible after onFinish.
                if (CommonUtils.isPhoneNumber(phone)) {
                    requestVerificationCode(phone);
                } else {
                    ToastHelper.showToast(getString(R.string.phone_error));
                }
                break;
            case R.id.password_visible:
                // The current mode is read by comparing the icon's drawable state with the hide
                // icon; a match means the password is masked, so it is revealed.
                if (passwordVisibleIcon.getDrawable().getConstantState().equals(
                        ContextCompat.getDrawable(v.getContext(), R.drawable.login_icon_password_hide).getConstantState())) {
                    passwordVisibleIcon.setImageResource(R.drawable.login_icon_password_open);
                    // The caret position is read before the transformation method changes and is
                    // restored after it, so toggling keeps the cursor where the user left it.
                    int index = newPasswordEdit.getSelectionStart();
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordEdit.setSelection(index);
                } else {
                    passwordVisibleIcon.setImageResource(R.drawable.login_icon_password_hide);
                    int index = newPasswordEdit.getSelectionStart();
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordEdit.setSelection(index);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the views, and fillPhoneFromIntent must
        // come last (see its note).
        setContentView(R.layout.activity_find_pwd);
        initViews();
        initTitleBar();
        fillPhoneFromIntent();
    }

    @Override
    protected void onDestroy() {
        // Cleanup covers the three things that can call back into the views later: SDK handlers,
        // queued Handler messages and the running countdown.
        SMSSDK.unregisterAllEventHandler();
        smsResultHandler.removeCallbacksAndMessages(null);
        resendCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Posts the digits-only phone, the code and the password. Any exception inside the block, a
     * null model or a missing data object gives the same failure toast as a network error.
     */
    private void submitNewPassword(String phone, String verificationCode, String pwd) {

        showLoading();
        Request editPassowrdRequest =
                com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl("/szfyOfficialWebsite/web/editPasswordV2"));
        editPassowrdRequest.tag(this);
        editPassowrdRequest.params("C_PHONE", phone, new boolean[0]);
        editPassowrdRequest.params("C_SMS_CODE", verificationCode, new boolean[0]);
        editPassowrdRequest.params("NEW_PASSWORD", pwd, new boolean[0]);
        editPassowrdRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    String json = response.body();
                    LoginByVerificationCode changePwdBean = (LoginByVerificationCode) new Gson().fromJson(json,
                            new com.google.gson.reflect.TypeToken<LoginByVerificationCode>() {
                            }.getType());
                    if (changePwdBean != null) {
                        LoginByVerificationCode.DataBean dataBean = changePwdBean.getData();
                        if (dataBean != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager)
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(
                                        getWindow().getDecorView().getWindowToken(), 0);
                            }
                            // The server's message is toasted for every code except "500", so the
                            // user also sees the reason for non-"00" results and the screen stays
                            // open.
                            if (changePwdBean.getResultCode().equals("500") == false) {
                                ToastHelper.showToast(changePwdBean.getResultMsg());
                            }
                            hideLoading();
                            // Only "00" continues. A user object is converted to UserModel through
                            // a fastjson round trip and saved with the token; without a user the
                            // screen just closes.
                            if (changePwdBean.getResultCode().equals("00")) {
                                LoginByVerificationCode.DataBean.UserBean user = changePwdBean.getData().getUser();
                                if (user != null) {
                                    saveLoginUser(JSON.parseObject(JSON.toJSONString(user), UserModel.class), dataBean.getToken());
                                } else {
                                    finish();
                                }
                            }
                        } else {
                            hideLoading();
                            ToastHelper.showToast("提交失败");
                        }
                    } else {
                        hideLoading();
                        ToastHelper.showToast("提交失败");
                    }
                } catch (Exception e) {
                    hideLoading();
                    ToastHelper.showToast("提交失败");
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                hideLoading();
                ToastHelper.showToast("提交失败");
            }
        });
    }

    /**
     * Inner class so that it can update resendTimerText on each tick.
     */
    class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resendTimerText.setText("重新获取");
            resendTimerText.setClickable(true);
            resendTimerText.setTextColor(getResources().getColor(R.color.gray_more_light));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            resendTimerText.setClickable(false);
            // Shows whole seconds left by integer division; for example, 59999 ms shows 59.
            resendTimerText.setText(millisUntilFinished / 1000 + "s后重新获取");
            resendTimerText.setTextColor(getResources().getColor(R.color.gray_more_light));
        }
    }
}
