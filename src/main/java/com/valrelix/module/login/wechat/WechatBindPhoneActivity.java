/*
 * Links a WeChat account, whose id arrives as the "weChat_id" intent extra, to a phone number
 * proven by an SMS code. As the user types, the phone field is regrouped into 3-4-4 digits with
 * spaces, and two watchers enable the submit button only while both fields are non-blank. Tapping
 * the timer label asks SMSSDK for a code; its callback is relayed through messageHandler, which
 * starts a 60-second countdown on success. Submitting posts to the bind endpoint: code "00" stores
 * the login, and "300" saves the returned token and opens WechatBindPhoneDialog with this activity
 * as its callback. The dialog can then call replaceWeChat, which resends that token to the replace
 * endpoint.
 */
package com.valrelix.module.login.wechat;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.WechatInforBean;
import com.prirenix.app000004.event.ReplyEvent;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.login.UserModel;
import com.valrelix.module.login.LoginBaseActivity;
import com.valrelix.module.setting.second.PrivacyPolicyActivity;
import com.valrelix.module.setting.second.ReliefStatementActivity;
import com.valrelix.utils.SmsErrorHandler;
import com.valrelix.utils.UnreadCountPoller;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.WechatBindPhoneDialog;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import cn.smssdk.SMSSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.greenrobot.eventbus.EventBus;

/**
 * 微信绑定页面
 */
public class WechatBindPhoneActivity extends LoginBaseActivity implements View.OnClickListener, WechatBindCallback {

    /**
     * Serves as both the "get code" button and the countdown label. Its clickability is switched
     * off while a request or countdown is running, which blocks repeat requests.
     */
    private TextView timerView;

    /**
     * Holds the number with display spaces, e.g. "138 0013 8000", so every reader strips spaces
     * before using it.
     */
    private EditText phoneEdit;

    private EditText codeEdit;

    /**
     * Enabled only while both the phone and code fields have non-blank text; both text watchers
     * set this.
     */
    private Button registButton;

    //是否同意隐私政策
    private CheckBox agreeCheckBox;

    private TextView privacyView;

    /*微信返回唯一ID*/
    private String weChatId;

    /**
     * Filled only from a result-code-300 bind response and sent back as the TOKEN param by
     * replaceWeChat. It stays null until such a response arrives.
     */
    private String token;
    /** 解救声明 **/
    private TextView serviceView;

    /** 隐私条款 **/
    private TextView privacyAgreeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_bind_phone);
        initView();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and drops SDK handlers and queued messages, so no late callback
        // touches the views of a destroyed activity.
        countDownTimer.cancel();
        SMSSDK.unregisterAllEventHandler();
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        // Must exist before any tap can reach requestVerificationCode, because messageHandler
        // starts it and onDestroy cancels it. It runs 60 s, ticking once per second.
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
        timerView = findViewById(R.id.tv_timer);
        phoneEdit = findViewById(R.id.et_regist_phone);
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        codeEdit = findViewById(R.id.et_regist_code);
        codeEdit.addTextChangedListener(codeTextWatcher);
        registButton = findViewById(R.id.btn_regist);
        timerView.setOnClickListener(this);
        registButton.setOnClickListener(this);
        privacyAgreeView = findViewById(R.id.if_agree_privacy_tv);
        privacyAgreeView.setOnClickListener(this);
        agreeCheckBox = findViewById(R.id.if_agree_privacy_cb);
        // Null if the extra is absent; it is passed unchanged to both server requests.
        weChatId = getIntent().getStringExtra("weChat_id");
        privacyView = findViewById(R.id.privacy_tv);
        privacyView.setOnClickListener(this);
        serviceView = findViewById(R.id.service_tv);
        serviceView.setOnClickListener(this);
        // 13 leaves room for 11 digits plus the two spaces the phone watcher inserts; codes are
        // capped at 4 characters.
        limitEditTextInput(phoneEdit, 13);
        limitEditTextInput(codeEdit, 4);
    }

    public void initTitleBar() {
        AbstractTitleBar titleBar = (HomeTitleBar) findViewById(R.id.wechat_binding_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        // The back icon simply closes this screen.
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle("绑定手机号码");
        titleBar.setCustomTitle(builder.build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_timer:
                // Removes the formatter's spaces before validation, so "138 0013 8000" is checked
                // as "13800138000".
                String phone = phoneEdit.getText().toString().trim().replace(" ", "");
                if (CommonUtils.isPhoneNumber(phone)) {
                    requestVerificationCode(phone);
                } else {
                    ToastHelper.showToast(getString(R.string.phone_error));
                }
                break;
            case R.id.btn_regist:
                String phone1 = phoneEdit.getText().toString().trim().replace(" ", "");
                if (CommonUtils.isPhoneNumber(phone1)) {
                    // The number is checked first, then the agreement box. The code field is not
                    // checked here, because the button can only be tapped while it is non-blank.
                    if (agreeCheckBox.isChecked()) {
                        bindPhone(phone1);
                    } else {
                        ToastHelper.showToast(getString(R.string.please_read_praivacy));
                    }
                } else {
                    ToastHelper.showToast(getString(R.string.phone_error));
                }
                break;
            case R.id.if_agree_privacy_tv:
                // Lets a tap on the label text toggle the box, just as tapping the box does.
                if (agreeCheckBox.isChecked()) {
                    agreeCheckBox.setChecked(false);
                } else {
                    agreeCheckBox.setChecked(true);
                }
                break;
            case R.id.privacy_tv:
                startActivity(new Intent(WechatBindPhoneActivity.this, PrivacyPolicyActivity.class));
                break;
            case R.id.service_tv:
                startActivity(new Intent(WechatBindPhoneActivity.this, ReliefStatementActivity.class));
                break;
        }
    }


    /**
     * Inner class, so it drives timerView of the enclosing activity directly.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //计时完毕时触发
            timerView.setText("重新获取");
            // Re-enables requesting once the 60 s have run out.
            timerView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程显示
            timerView.setClickable(false);
            // Integer division truncates, so 59,400 ms left shows "59秒后重新发送".
            timerView.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }

    private SmsCountDownTimer countDownTimer;

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field needs no regrouping; afterTextChanged still runs and disables the
            // button.
            if (s == null || s.length() == 0)
                return;

            // Rebuilds the text: spaces are kept only at indexes 3 and 8 and dropped elsewhere.
            // Whenever the result reaches length 4 or 9 with a non-space last char, a space is
            // inserted before that char.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                    continue;
                } else {
                    sb.append(s.charAt(i));
                    // Trace for typing "13800138" with no spaces: "138", then "1380" becomes "138
                    // 0", then "138 0013", then "138 00138" becomes "138 0013 8".
                    if (sb.length() == 4 || sb.length() == 9) {
                        if (sb.charAt(sb.length() - 1) != ' ')
                            sb.insert(sb.length() - 1, ' ');
                    }
                }
            }

            // Rewriting only on a difference stops the loop. setText re-enters this watcher, but
            // the second pass finds the text already formatted and does nothing.
            if (!sb.toString().equals(s.toString())) {
                // Places the cursor just past the edit, then adjusts for an inserted space. Typing
                // the 4th digit gives s="1380", start=3, before=0, sb="138 0"; sb[3] is a space,
                // so index becomes 5, after the "0". A one-char deletion (before=1) moves the
                // cursor back instead.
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
                // Clamped because a deletion can make index exceed the new text length.
                phoneEdit.setSelection(Math.min(index, sb.length()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-checks both fields on every phone edit, so the button and its background follow
            // either field.
            if (TextUtils.getTrimmedLength(phoneEdit.getText().toString()) > 0) {//手机号
                if (TextUtils.getTrimmedLength(codeEdit.getText().toString()) > 0) {//手机号和验证码
                    registButton.setEnabled(true);
                    registButton.setBackgroundResource(R.drawable.red_semicirclr_bg);
                } else {
                    registButton.setEnabled(false);
                    registButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);

                }
            } else {
                registButton.setEnabled(false);
                registButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
            }
        }
    };

    /**
     * Only afterTextChanged does work; it repeats the phone watcher's check, so edits to either
     * field update the button.
     */
    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.getTrimmedLength(phoneEdit.getText().toString()) > 0) {//手机号
                if (TextUtils.getTrimmedLength(codeEdit.getText().toString()) > 0) {//手机号和验证码
                    registButton.setEnabled(true);
                    registButton.setBackgroundResource(R.drawable.red_semicirclr_bg);
                } else {
                    registButton.setEnabled(false);
                    registButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);

                }
            } else {
                registButton.setEnabled(false);
                registButton.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
            }
        }
    };

    /**
     * Locks the timer label, installs one SDK event handler, then requests the code. The label is
     * unlocked again by messageHandler on failure, or by the countdown's onFinish.
     */
    private void requestVerificationCode(String phone) {
        /** 注册短信事件回调，再请求验证码 */
        timerView.setClickable(false);
        // Clears earlier handlers so each request has exactly one handler forwarding its result.
        SMSSDK.unregisterAllEventHandler();
        SMSSDK.registerEventHandler(new cn.smssdk.EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                // The SDK callback only packs event, result and data into a Message. All UI work
                // then happens in messageHandler, which was built on the main thread's Looper
                // during activity construction.
                if (messageHandler != null) {
                    Message msg = messageHandler.obtainMessage();
                    msg.arg1 = event;
                    msg.arg2 = result;
                    msg.obj = data;
                    if (msg == null) {
                        return;
                    }
                    messageHandler.sendMessage(msg);
                }
            }

        });

        // Sends China's country code 86 with the space-free number.
        SMSSDK.getVerificationCode("86", phone);
    }

    /**
     * Decodes the relayed SDK result; in every branch, all SDK handlers are unregistered once the
     * result is handled.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            if (result == SMSSDK.RESULT_COMPLETE) {//成功
                // A successful event other than "get verification code" is still treated as a
                // failed request.
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    countDownTimer.start();
                } else {
                    timerView.setClickable(true);
                    ToastHelper.showToast(getString(R.string.get_verification_code_error));
                }
                hideLoading();
                // 注销回调接口注册
                SMSSDK.unregisterAllEventHandler();
            } else {
                // On any non-complete result, the label is unlocked and SmsErrorHandler shows the
                // error from the SDK's data.
                timerView.setClickable(true);
                hideLoading();
                // 注销回调接口注册
                SMSSDK.unregisterAllEventHandler();
                SmsErrorHandler.showSmsError(data);
            }
        }
    };

    /**
     * Posts the WeChat id, the space-free phone and the code exactly as typed, without trimming.
     * It then branches on the resultCode string of the response.
     */
    private void bindPhone(String phone) {
        showLoading();
        String code = codeEdit.getText().toString();
        OkGo.<String>post(ApiUrls.getApiUrl("/weixin/appBindingPhoneAndWeChatV2"))
                .tag(this)
                .params("weChat_id", weChatId)
                .params("phone", phone)
                .params("smsCode", code)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("绑定失败，请稍后重试");
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The try covers parsing and every getter chain below. A malformed body,
                        // or a missing data or user object, ends in the generic failure toast.
                        try {
                            String body = response.body();
                            WechatInforBean wechatInforBean = new Gson().fromJson(body, new TypeToken<WechatInforBean>() {
                            }.getType());
                            if (wechatInforBean != null) {
                                //wechatInforBean.getResultCode() = 00表示返回成功
                                //wechatInforBean.getResultCode() = 100表示返回失败
                                //wechatInforBean.getResultCode() = 300表示该微信号已经绑定了其他手机号码，弹框提醒(更换、取消)
                                if (wechatInforBean.getResultCode().equals("00")) {
                                    // On "00", the token and profile fields are written to
                                    // preferences before the login is saved.
                                    WechatInforBean.DataBean.UserBean userBean = wechatInforBean.getData().getUser();
                                    preferences.putString("TOKEN", wechatInforBean.getData().getToken());
                                    preferences.putString("nickname", userBean.getNAME());
                                    preferences.putString("userID", userBean.getUSER_ID());
                                    preferences.putString("phoneNumber", userBean.getPHONE());
                                    preferences.putString("imageUrl", userBean.getIMG());
                                    preferences.putString("sign", userBean.getC_INTRODUCE());
                                    // Converts UserBean to UserModel by serializing it with
                                    // fastjson and parsing it back, so fields carry over wherever
                                    // their JSON names match.
                                    final UserModel userModel = JSON.parseObject(JSON.toJSONString(userBean), UserModel.class);
                                    saveLoginUser(userModel, wechatInforBean.getData().getToken());
                                    // After login, unread-count polling starts and a "refresh_top"
                                    // event is posted for subscribers on the EventBus.
                                    UnreadCountPoller.getInstance(WechatBindPhoneActivity.this).startPolling();
                                    EventBus.getDefault().post(new ReplyEvent("refresh_top"));//通知更新
                                    dismissDialog();
                                    ToastHelper.showToast(wechatInforBean.getResultMsg());
                                } else if (wechatInforBean.getResultCode().equals("300")) {
                                    hideLoading();
                                    // Kept for a later replaceWeChat call, whose request sends it
                                    // back.
                                    token = wechatInforBean.getData().getToken();
                                    WechatBindPhoneDialog wechatBindPhoneDialog = new WechatBindPhoneDialog(WechatBindPhoneActivity.this);
                                    // Hands this activity to the dialog as its callback, so the
                                    // dialog can call showOldUserInfo or replaceWeChat.
                                    wechatBindPhoneDialog.setBindListener(WechatBindPhoneActivity.this);
                                    // Passes the whole raw response body, not just a phone number.
                                    wechatBindPhoneDialog.setPhone(body);
                                    wechatBindPhoneDialog.show();
                                } else if (wechatInforBean.getResultCode().equals("100")) {
                                    ToastHelper.showToast(wechatInforBean.getResultMsg());
                                    hideLoading();
                                } else {
                                    ToastHelper.showToast("绑定失败，请稍后重试");
                                    hideLoading();
                                }
                            } else {
                                ToastHelper.showToast("绑定失败，请稍后重试");
                                hideLoading();
                            }
                        } catch (Exception e) {
                            ToastHelper.showToast("绑定失败，请稍后重试");
                            hideLoading();
                        }
                    }
                });
    }

    @Override
    public void showOldUserInfo(String json) {
        // Null or empty data only shows a toast; no screen is opened.
        if (TextUtils.isEmpty(json)) {
            ToastHelper.showToast("原绑定用户数据获取失败");
            return;
        }
        Intent intent = new Intent(WechatBindPhoneActivity.this, LookOldInforActivity.class);
        // Forwarded unchanged to LookOldInforActivity under the "oldUserInfor" key.
        intent.putExtra("oldUserInfor", json);
        startActivity(intent);
    }

    @Override
    public void replaceWeChat() {
        // Reads the phone field again at call time, removing spaces without trimming, so any edits
        // since the bind attempt are sent. token is whatever the last "300" response stored.
        String phone = phoneEdit.getText().toString().replace(" ", "");
        OkGo.<String>post(ApiUrls.getApiUrl("/weixin/appReplaceWeChat"))
                .tag(this)
                .params("weChat_id", weChatId)
                .params("phone", phone)
                .params("TOKEN",token)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("绑定失败，请稍后重试");
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        WechatInforBean wechatInforBean = null;
                        // Only parsing is inside the try. A parse failure leaves the bean null,
                        // which leads to the generic failure toast below.
                        try{
                            wechatInforBean = new Gson().fromJson(body, new TypeToken<WechatInforBean>() {
                            }.getType());
                        }catch (Exception e){

                        }
                        if (wechatInforBean != null) {
                            //wechatInforBean.getResultCode() = 00表示返回成功
                            //wechatInforBean.getResultCode() = 100表示返回失败
                            if (wechatInforBean.getResultCode().equals("00")) {
                                WechatInforBean.DataBean.UserBean userBean = wechatInforBean.getData().getUser();
                                preferences.putString("TOKEN", wechatInforBean.getData().getToken());
                                preferences.putString("nickname", userBean.getNAME());
                                preferences.putString("userID", userBean.getUSER_ID());
                                preferences.putString("phoneNumber", userBean.getPHONE());
                                preferences.putString("imageUrl", userBean.getIMG());
                                preferences.putString("sign", userBean.getC_INTRODUCE());
                                final UserModel userModel = JSON.parseObject(JSON.toJSONString(userBean), UserModel.class);
                                saveLoginUser(userModel, wechatInforBean.getData().getToken());
                                UnreadCountPoller.getInstance(WechatBindPhoneActivity.this).startPolling();
                                EventBus.getDefault().post(new ReplyEvent("refresh_top"));//通知更新
                                dismissDialog();
                                ToastHelper.showToast(wechatInforBean.getResultMsg());
                            }else if (wechatInforBean.getResultCode().equals("100")) {
                                ToastHelper.showToast(wechatInforBean.getResultMsg());
                                hideLoading();
                            } else {
                                ToastHelper.showToast("绑定失败，请稍后重试");
                                hideLoading();
                            }
                        } else {
                            ToastHelper.showToast("绑定失败，请稍后重试");
                            hideLoading();
                        }
                    }
                });
    }

}
