/*
 * Runs phone-number plus SMS-code sign-in. While the user types, the phone field is regrouped as
 * 3-4-4 digits, and the login button is enabled only when both fields hold non-blank text. Tapping
 * the timer text first posts the phone to the server. It then asks the SMS SDK to send a code; the
 * SDK's callback is handed to the main thread through smsHandler, which starts the 60-second
 * resend countdown. Login checks the phone and the privacy checkbox, then posts phone and code. A
 * new user is sent on to set a password; an existing user's token and profile are stored, and
 * other screens are told to refresh.
 */
package com.valrelix.module.login;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.event.ReplyEvent;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.login.LoginByVerificationCode;
import com.valrelix.model.login.UserModel;
import com.valrelix.model.login.VerifyPhoneModel;
import com.valrelix.module.setting.second.PrivacyPolicyActivity;
import com.valrelix.module.setting.second.ReliefStatementActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.SmsErrorHandler;
import com.valrelix.utils.UnreadCountPoller;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.textview.ClearEditText;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import org.greenrobot.eventbus.EventBus;

/**
 * Every clickable view set up in initViews routes to onClick, which dispatches on the view id; the
 * two text watchers share the same enable-button rule so that either field's edit updates it.
 */
public class LoginByVerificationCodeActivity extends LoginBaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView accountPwdLoginText;
    private TextView serviceText;
    private TextView privacyText;
    private Button loginButton;
    private ClearEditText phoneEditText;
    private ClearEditText codeEditText;
    private ResendTimer resendTimer;
    private TextView timerText;

    private TextView agreePrivacyText;
    private CheckBox agreePrivacyCheckBox;
    private SettingsManager settingsManager;

    /**
     * Must run before fillPhoneFromIntent and before any click, since both read phoneEditText,
     * codeEditText and the checkbox assigned here.
     */
    private void initViews() {
        settingsManager = SettingsManager.getInstance(this);
        phoneEditText = findViewById(R.id.et_login_phone);
        codeEditText = findViewById(R.id.et_login_verification_code);
        phoneEditText.addTextChangedListener(phoneTextWatcher);
        codeEditText.addTextChangedListener(codeTextWatcher);
        loginButton = (Button) findViewById(R.id.btn_mine_login_phone);
        loginButton.setOnClickListener(this);

        accountPwdLoginText = findViewById(R.id.account_pwd_login_tv);
        accountPwdLoginText.setOnClickListener(this);

        agreePrivacyText = findViewById(R.id.if_agree_privacy_tv);
        agreePrivacyText.setOnClickListener(this);

        privacyText = findViewById(R.id.privacy_tv);
        privacyText.setOnClickListener(this);

        serviceText = findViewById(R.id.service_tv);
        serviceText.setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.ll_mine_login_avatar);
        avatarView.setOnClickListener(this);
        // Sixty seconds in one-second ticks; one timer object is reused, and start() is called on
        // it after each successful send.
        resendTimer = new ResendTimer(60000, 1000);
        timerText = (TextView) findViewById(R.id.tv_timer);
        timerText.setOnClickListener(this);
        agreePrivacyCheckBox = (CheckBox) findViewById(R.id.if_agree_privacy_cb);

        // 13 fits the formatted phone: 11 digits plus the two spaces that phoneTextWatcher
        // inserts; the code field takes 4 characters.
        limitEditTextInput(phoneEditText, 13);
        limitEditTextInput(codeEditText, 4);
    }

    /**
     * Prefills the phone number that another login screen passed as "phone_number" and puts the
     * cursor at its end; a missing or empty extra leaves the field untouched.
     */
    private void fillPhoneFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String phoneNumber = intent.getStringExtra("phone_number");
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEditText.setText(phoneNumber);
            try {
                // Any exception from placing the cursor is swallowed, so the text that was set
                // stays in the field.
                phoneEditText.setSelection(phoneNumber.length());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends an implicit broadcast with action "loginRefresh" and no extras; only receivers
     * registered for that action react to it.
     */
    private void sendLoginRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("loginRefresh");
        sendBroadcast(intent);
    }

    public void initTitleBar() {
        AbstractTitleBar titleBar = (HomeTitleBar) findViewById(R.id.login_activity_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_close);
        // The close icon goes through the overridden finish below, so the keyboard is hidden on
        // close.
        builder.withLeftIcon1ClickListener(view -> finish());
        builder.withTitle("注册/登录");
        titleBar.setCustomTitle(builder.build());
    }

    @Override
    public void finish() {
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
        super.finish();
    }

    private TextWatcher phoneTextWatcher = new TextWatcher() {

        // Rebuilds the text as 3-4-4 groups: spaces are dropped except at original indices 3 and
        // 8, and a space is inserted whenever the rebuilt length reaches 4 or 9. For example,
        // "13812345678" becomes "138 1234 5678".
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (text != null && text.length() != 0) {
                StringBuilder tempText = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    if (i == 3 || i == 8 || text.charAt(i) != ' ') {
                        tempText.append(text.charAt(i));
                        if (tempText.length() == 4 || tempText.length() == 9) {
                            if (tempText.charAt(tempText.length() - 1) != ' ')
                                tempText.insert(tempText.length() - 1, ' ');
                        }
                    }
                }
                // setText re-enters this watcher, but the second pass finds the text already
                // formatted, so it stops here instead of looping.
                if (!tempText.toString().equals(text.toString())) {
                    // The cursor stays next to the edited digit. If the user types a fourth digit
                    // at start=3 into "138", the result is "138 1" with a space at 3 and before=0,
                    // so index = 3+1+1 = 5, after the new digit. When a space sits at start during
                    // a deletion, or one char was deleted elsewhere, index falls back to start.
                    int index = start + 1;
                    if (start < tempText.length() && tempText.charAt(start) == ' ') {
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
                    phoneEditText.setText(tempText.toString());
                    // Clamped because index can pass the end of the shorter rebuilt text.
                    phoneEditText.setSelection(Math.min(index, tempText.length()));
                }
            }
        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after) {

        }

        // Enables the login button and uses the solid background only when both fields have
        // non-whitespace text; otherwise it is disabled and uses the light background.
        public void afterTextChanged(Editable text) {
            if (TextUtils.getTrimmedLength(phoneEditText.getText().toString()) > 0) {
                if (TextUtils.getTrimmedLength(codeEditText.getText().toString()) > 0) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.red_semicirclr_bg);
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
                }
            } else {
                loginButton.setEnabled(false);
                loginButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
            }
        }
    };

    private TextWatcher codeTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after) {

        }

        // Same rule as phoneTextWatcher, so editing the code field alone also refreshes the
        // button.
        public void afterTextChanged(Editable text) {
            if (TextUtils.getTrimmedLength(phoneEditText.getText().toString()) > 0) {
                if (TextUtils.getTrimmedLength(codeEditText.getText().toString()) > 0) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.red_semicirclr_bg);
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
                }
            } else {
                loginButton.setEnabled(false);
                loginButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Spaces inserted by the formatter are stripped here, so the phone checks and requests
        // below get bare digits.
        final String phone = phoneEditText.getText().toString().replace(" ", "");

        switch (v.getId()) {
            case R.id.account_pwd_login_tv:
                Intent intent = new Intent(LoginByVerificationCodeActivity.this, LoginByPwdActivity.class);
                if (TextUtils.getTrimmedLength(phone) > 0) {
                    // Passes the formatted text, spaces included, not the stripped phone, and only
                    // when the stripped phone is non-blank.
                    intent.putExtra("phone_number", phoneEditText.getText().toString());
                }

                startActivity(intent);
                // Closes this screen so the two login screens don't stack.
                finish();
                break;
            case R.id.btn_mine_login_phone:
                if (CommonUtils.isPhoneNumber(phone)) {

                    // The code is sent as typed; its only checks here are the button's non-blank
                    // rule and the field's length limit.
                    String code = codeEditText.getText().toString();

                    if (agreePrivacyCheckBox.isChecked()) {
                        loginWithCode(phone, code);
                    } else {
                        ToastHelper.showToast(getString(R.string.please_read_praivacy));
                    }
                } else {
                    ToastHelper.showToast(getString(R.string.phone_error));
                }
                break;
            // The label toggles the checkbox, so tapping the text works like tapping the box.
            case R.id.if_agree_privacy_tv:
                if (agreePrivacyCheckBox.isChecked()) {
                    agreePrivacyCheckBox.setChecked(false);
                } else {
                    agreePrivacyCheckBox.setChecked(true);
                }
                break;
            case R.id.privacy_tv: // privacy agreement
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.service_tv:
                startActivity(new Intent(this, ReliefStatementActivity.class));
                break;

            case R.id.ll_mine_login_avatar:
                sendWechatAuthRequest();
                break;
            case R.id.tv_timer:
                // The phone is checked before any request, so an invalid number never reaches the
                // server or the SMS SDK.
                if (CommonUtils.isPhoneNumber(phone)) {
                    requestVerificationCode(phone);
                } else {
                    ToastHelper.showToast(getString(R.string.phone_error));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_verification_code);
        // Any existing session is cleared before the screen is built, so a failed or abandoned
        // attempt leaves the user logged out.
        RuntimeData.getInstance().logout(this);
        initViews();
        fillPhoneFromIntent();
        initTitleBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String phoneNumber = intent.getStringExtra("phone_number");
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEditText.setText(phoneNumber);
            phoneEditText.setSelection(phoneNumber.length());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its ticks stop updating timerText after the activity is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shows the wait dialog, then posts phone and code; each path through the callbacks that ends
     * the attempt hides it again.
     */
    private void loginWithCode(final String phone, String code) {
        showWaitDialog();

        Request request = OkGo.<String>post(ApiUrls.getApiUrl("/appUser/loginByVerificationV2")).tag(this);
        request.params("C_PHONE", phone);
        request.params("C_SMS_CODE", code);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideWaitDialog();
                ToastHelper.showToast("登录失败");

            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String result = response.body();

                    // A malformed body, or a success with no data object, throws into the catch
                    // below, which hides the dialog and shows a failure toast.
                    LoginByVerificationCode loginResult = new Gson().fromJson(result,
                            new TypeToken<LoginByVerificationCode>() {
                            }.getType());

                    if (loginResult != null) {
                        if (loginResult.getResultCode().equals("00")) {
                            InputMethodManager manager = ((InputMethodManager) LoginByVerificationCodeActivity.this
                                    .getSystemService(Context.INPUT_METHOD_SERVICE));
                            if (manager != null) {
                                manager.hideSoftInputFromWindow(
                                        LoginByVerificationCodeActivity.this.getWindow().getDecorView()
                                                .getWindowToken(), 0);
                            }

                            LoginByVerificationCode.DataBean data = loginResult.getData();
                            // New users get the raw response JSON as the "bean" extra for the
                            // set-password screen, and this activity stays open beneath it.
                            if (data.isNewUser()) {
                                hideWaitDialog();
                                Intent intent = new Intent(LoginByVerificationCodeActivity.this, SetLoginPwdActivity.class)
                                        .putExtra("bean", result);

                                startActivity(intent);
                            } else {
                                // The token is stored whether or not a user object came back, and
                                // it is also handed to saveLoginUser in both branches.
                                settingsManager.putString("TOKEN", data.getToken());
                                hideWaitDialog();
                                ToastHelper.showToast(loginResult.getResultMsg());
                                LoginByVerificationCode.DataBean.UserBean u = data.getUser();

                                if (u != null) {
                                    settingsManager.putString("userID", u.getUSER_ID());
                                    settingsManager.putString("nickname", u.getNAME());
                                    settingsManager.putString("userID", u.getUSER_ID());
                                    settingsManager.putString("phoneNumber", u.getPHONE());
                                    settingsManager.putString("imageUrl", u.getIMG());
                                    settingsManager.putString("sign", u.getC_INTRODUCE());
                                    settingsManager.putString("userStatus", u.getSTATUS());

                                    // Round-trips the user bean through fastjson text so its
                                    // fields map onto UserModel by name.
                                    String jsonObj = JSON.toJSONString(u);
                                    UserModel mu = JSON.parseObject(jsonObj, UserModel.class);
                                    LoginByVerificationCodeActivity.this.saveLoginUser(mu, data.getToken());
                                } else {
                                    LoginByVerificationCodeActivity.this.saveLoginUser(null, data.getToken());
                                }

                                // Post-login work starts only after saveLoginUser: unread-count
                                // polling, the chat account fetch, then the broadcast and EventBus
                                // refresh for other screens.
                                UnreadCountPoller.getInstance(LoginByVerificationCodeActivity.this).startPolling();
                                fetchHuanxinAccount();

                                sendLoginRefreshBroadcast();
                                EventBus.getDefault().post(new ReplyEvent("refresh_top"));
                            }
                        } else {
                            hideWaitDialog();
                            ToastHelper.showToast(loginResult.getResultMsg());
                            // A rejected code is cleared, which through codeTextWatcher also
                            // disables the login button until a new one is typed.
                            codeEditText.setText("");
                        }
                    }
                } catch (Exception e) {
                    hideWaitDialog();
                    ToastHelper.showToast("登录失败");
                }
            }
        });
    }

    /**
     * Two stages: the server check must return a parsable body before the SMS SDK is asked to send
     * the code; the dialog stays up until smsHandler handles the SDK's result.
     */
    private void requestVerificationCode(final String phone) {
        showWaitDialog();
        Request request = OkGo.<String>post(ApiUrls.getApiUrl("/appUser/verifyPhone")).tag(this);
        request.params("C_PHONE", phone);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideWaitDialog();
                ToastHelper.showToast("网络异常");

            }

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                VerifyPhoneModel model = null;
                try {
                    model = new Gson().fromJson(result,
                            new TypeToken<VerifyPhoneModel>() {
                            }.getType());
                } catch (Exception e) {
                }


                if (model != null) {
                    // On "00" the agreement is reset to unchecked, so the user must tick it again
                    // before onClick allows login.
                    if (model.getResultCode().equals("00")) {
                        agreePrivacyText.setText("我已阅读并同意");
                        agreePrivacyCheckBox.setChecked(false);
                    }
                    // A new handler is registered on each request; smsHandler unregisters all
                    // handlers after each outcome, so they don't pile up across retries.
                    SMSSDK.registerEventHandler(new EventHandler() {
                        @Override
                        public void afterEvent(int event, int result, Object data) {
                            // afterEvent may arrive off the UI thread, so event, result and
                            // payload are packed into a Message for the main-looper handler.
                            if (smsHandler != null) {
                                Message msg = smsHandler.obtainMessage();
                                msg.arg1 = event;
                                msg.arg2 = result;
                                msg.obj = data;
                                if (msg != null) {
                                    smsHandler.sendMessage(msg);
                                }
                            }
                        }
                    });

                    // "86" is the country calling code passed to the SDK with the bare phone
                    // number.
                    SMSSDK.getVerificationCode("86", phone);
                } else {
                    hideWaitDialog();
                    ToastHelper.showToast("验证码获取失败");
                }
            }
        });
    }

    /**
     * Every branch hides the wait dialog shown in requestVerificationCode. A send succeeds only when
     * result is -1 and event is 2; only then does the 60 s resend countdown start.
     */
    private Handler smsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            // result -1: the SMS SDK call completed; event 2: a verification code was requested
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // Starting the countdown makes timerText unclickable until onFinish, which
                    // blocks repeat sends for 60 s.
                    resendTimer.start();
                } else {
                    ToastHelper.showToast("验证码发送异常，请稍后再试");
                }
                LoginByVerificationCodeActivity.this.hideWaitDialog();
                SMSSDK.unregisterAllEventHandler();
            } else {
                LoginByVerificationCodeActivity.this.hideWaitDialog();
                SMSSDK.unregisterAllEventHandler();
                // Non-complete results hand the SDK's error payload to SmsErrorHandler for
                // display.
                SmsErrorHandler.showSmsError(data);
            }
        }
    };

    /**
     * Inner class, so its callbacks reach timerText and the activity's resources directly.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After the countdown the label offers a resend, and clicks are enabled again.
            timerText.setText("重新获取");
            timerText.setClickable(true);
            timerText.setTextColor(getResources().getColor(R.color.gray_more_light));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerText.setClickable(false);
            // Integer division shows whole seconds. A tick at 59999 ms shows "59s...", so the
            // label counts down from about 59 to 1.
            timerText.setText(millisUntilFinished / 1000 + "s后重新获取");
            timerText.setTextColor(getResources().getColor(R.color.gray_more_light));
        }
    }
}
