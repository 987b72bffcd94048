/*
 * Asks for the current password before either a password change or a phone-number change, chosen
 * by the "passValue" intent extra. Typing enables the next-step button; pressing it posts the
 * stored phone number and the typed password to /appUser/login through OkGo. On result code "00"
 * it opens SetNewPwdActivity or NewPhoneNumActivity depending on passValue. Outside the
 * phone-change flow an SMS option requests a code through SMSSDK, and its callback is relayed
 * through a Handler that opens VerificationCodeActivity on success. The activity also listens on
 * EventBus for a refresh event, and onDestroy unregisters from EventBus and SMSSDK and clears the
 * Handler.
 */
package com.valrelix.module.accountsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.gyf.immersionbar.ImmersionBar;
import com.prirenix.app000004.R;
import com.valrelix.model.login.LoginByVerificationCode;
import com.prirenix.app000004.event.UserEvent;
import com.valrelix.api.ApiUrls;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.textview.ClearEditText;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText pwdEditText;
    private TextView forgetPwdView;
    private TextView nextStepView;
    private TextView sendCodeView;
    private String passValue;
    /**
     * Keeps the handler most recently registered with SMSSDK so it can be removed before a
     * replacement is registered and again in onDestroy.
     */
    private cn.smssdk.EventHandler smsEventHandler;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the trimmed length, so "   " keeps the button disabled while " a " enables it.
            if (TextUtils.getTrimmedLength(pwdEditText.getText().toString()) > 0) {
                nextStepView.setEnabled(true);
            } else {
                nextStepView.setEnabled(false);
            }
        }
    };

    /**
     * Created during activity construction on the main thread, so it binds to the main looper;
     * unlike the phone screen it unregisters SMS handlers only after a successful code request.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // event 3 needs no handling here
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    progressDialog.dismiss();
                    // Unregisters before opening VerificationCodeActivity so no handler from this
                    // screen reacts to later SDK events.
                    SMSSDK.unregisterAllEventHandler();
                    Intent intent = new Intent(getApplicationContext(), VerificationCodeActivity.class);
                    intent.putExtra("passvalue", "ChangePwdActivity");
                    startActivity(intent);
                } else {
                    progressDialog.dismiss();
                    ToastHelper.showToast("验证码发送异常，请稍后再试");
                }
            } else {
                progressDialog.dismiss();
                // Expects the failure payload to be a Throwable whose message is JSON, and shows
                // its "description" field; if the cast or the JSON parse throws, the catch only
                // logs a warning and no toast appears.
                try {
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");//错误描述
                    ToastHelper.showToast(object.optString("description"));
                    if (!TextUtils.isEmpty(des)) {
                        return;
                    }
                } catch (Exception e) {
                    cn.smssdk.utils.SMSLog.getInstance().w(e);
                }
            }
        }
    };

    private void loginWithPassword(String password) {
        // Only sets and shows the dialog when it is not already visible.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setTip("提交中", 1);
            progressDialog.show();
        }
        com.lzy.okgo.request.PostRequest<String> postRequest = com.lzy.okgo.OkGo.<String>post(ApiUrls.getApiUrl("/appUser/login")).tag(this);

        // Sends the stored phone number (empty if none) and the password exactly as typed,
        // untrimmed, as form fields.
        postRequest.params("C_PHONE", preferences.getString("phoneNumber", ""), new boolean[0])
                .params("C_PASSWORD", password, new boolean[0])
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // Any transport error dismisses the dialog and reports a connection
                        // failure.
                        dismissDialog();
                        ToastHelper.showToast("网络连接失败");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            String data = response.body();
                            //解析json到bean
                            LoginByVerificationCode loginBean = new Gson()
                                    .fromJson(data, new com.google.gson.reflect.TypeToken<LoginByVerificationCode>() {
                                    }.getType());
                            dismissDialog();
                            // Code "100" shows the server's message, "00" navigates and any other
                            // code shows a wrong-password toast. A null bean, as Gson returns for
                            // an empty body, only dismisses the dialog, while a parse error lands
                            // in the catch below.
                            if (loginBean != null) {
                                if (loginBean.getResultCode().equals("100")) {
                                    ToastHelper.showToast(loginBean.getResultMsg());
                                } else if (loginBean.getResultCode().equals("00")) {
                                    // For "00" with any passValue other than the two known values,
                                    // nothing opens.
                                    if (passValue.equals("修改密码")) {
                                        startActivity(new Intent(ChangePwdActivity.this, SetNewPwdActivity.class));
                                    } else if (passValue.equals("更换手机号")) {
                                        startActivity(new Intent(ChangePwdActivity.this, NewPhoneNumActivity.class));
                                    }
                                } else {
                                    ToastHelper.showToast("密码错误");
                                }
                            }
                        } catch (Exception e) {
                            // Also catches exceptions thrown while reading the parsed bean, which
                            // are reported as a connection failure too.
                            dismissDialog();
                            ToastHelper.showToast("网络连接失败");
                        }

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Resizes the layout for the keyboard and asks for it to be shown on entry, so the
        // password field can be typed into immediately.
        immersionBar.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        immersionBar.init();
        setContentView(R.layout.activity_change_pwd);
        try {
            passValue = getIntent().getStringExtra("passValue");
            // Both paths set the same empty title, so an exception from reading the extra still
            // leaves a working back button.
            initTitleBar("");
        } catch (Exception e) {
            initTitleBar("");
        }
        initView();
        // Registered after the views exist, because a refresh event re-runs initView.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        pwdEditText = findViewById(R.id.pwd_visible_et);
        pwdEditText.addTextChangedListener(textWatcher);
        forgetPwdView = findViewById(R.id.forget_pwd_tv);
        nextStepView = findViewById(R.id.next_step_tv);
        sendCodeView = findViewById(R.id.yanzhengma_tv);
        forgetPwdView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        // The phone-change flow hides the SMS option, leaving password entry as the only path.
        if (passValue.equals("更换手机号")) {
            sendCodeView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(UserEvent event) {
        // A UserEvent whose user name is "refresh" re-runs initView, finding the views again and
        // attaching the listeners again.
        if (event.getUserName().equals("refresh")) {
            initView();
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard that onCreate asked to show; because it overrides finish, the
        // title-bar back icon goes through it too.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pwdEditText.getWindowToken(), 0);
        super.finish();
    }

    public void initTitleBar(String title) {
        HomeTitleBar homeTitle = findViewById(R.id.change_pwd_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle(title);
        homeTitle.setCustomTitle(builder.build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pwd_tv:
                Intent intent = new Intent(getApplicationContext(), ForgetPwdActivity.class);
                intent.putExtra("passvalue", "ChangePwdActivity");
                startActivity(intent);
                break;
            case R.id.next_step_tv:
                AppUtils.hideKeyboard(v);
                String password = pwdEditText.getText().toString();
                // Checks for an empty string without trimming, as a second guard behind the
                // TextWatcher.
                if (TextUtils.isEmpty(password)) {
                    ToastHelper.showToast("密码不能是空");
                    return;
                }
                loginWithPassword(password);
                break;
            case R.id.yanzhengma_tv:
                // Removes the previous handler so repeated taps keep a single registered handler
                // from this screen.
                if (smsEventHandler != null) {
                    SMSSDK.unregisterEventHandler(smsEventHandler);
                }
                smsEventHandler = new cn.smssdk.EventHandler() {
                    @Override
                    public void afterEvent(int event, int result, Object data) {
                        // handler is null once onDestroy has run, and any SDK callback after that
                        // is dropped.
                        if (handler != null) {
                            Message msg = handler.obtainMessage();
                            msg.arg1 = event;
                            msg.arg2 = result;
                            msg.obj = data;
                            if (msg != null) {
                                handler.sendMessage(msg);
                            }
                        }
                    }
                };
                SMSSDK.registerEventHandler(smsEventHandler);
                progressDialog.setTip("已提交...", 1);
                progressDialog.show();
                // Uses country code 86 with the stored number.
                SMSSDK.getVerificationCode("86", preferences.getString("phoneNumber", ""));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks registration first, because unregistering an object EventBus does not hold is
        // avoided this way.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
            smsEventHandler = null;
        }
        // Clears queued SMS messages before nulling the field, so nothing is delivered to a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
