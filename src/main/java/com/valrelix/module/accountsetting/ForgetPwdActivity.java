/*
 * Runs a password reset that first confirms phone ownership with an SMS code and then posts the
 * new password to the server. The user taps the timer text to request a code. SMSSDK events are
 * forwarded as Messages to messageHandler. A confirmed send starts a 60-second countdown, and a
 * confirmed code check calls submitNewPassword. inputWatcher enables the submit button once all
 * four fields are filled. The click handler then checks the formats before asking SMSSDK to verify
 * the code. onDestroy unregisters the SDK handlers and nulls messageHandler, so callbacks that
 * arrive late are dropped.
 */
package com.valrelix.module.accountsetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;
import cn.smssdk.EventHandler;
import cn.smssdk.utils.SMSLog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.setting.main.SettingActivity;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.textview.ClearEditText;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import org.json.JSONObject;

/**
 * 忘记密码页面
 */

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {


    private ClearEditText passwordEdit;
    private ClearEditText confirmPasswordEdit;

    private TextView timerText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button submitButton;

    /**
     * Caller tag read from the "passvalue" extra in initView. The value "ChangePwdActivity" sends
     * the user to SettingActivity after a successful reset instead of finishing.
     */
    private String sourceActivity = "";
    /**
     * Created in initView with a 60000 ms span and a 1000 ms tick. Started only from a confirmed
     * code send and cancelled in onDestroy.
     */
    private ResendCodeTimer resendTimer;

    /**
     * Receives the Messages built in the SMSSDK afterEvent callback (arg1 = event, arg2 = result,
     * obj = data). It handles them on the looper this Handler was created on.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            // result -1: SMS event completed; event 3: code verified, 2: code sent, 0: code wrong
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // The server call happens only here, after SMSSDK reports that the submitted
                    // code matched.
                    submitNewPassword();
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // The countdown starts only when the send succeeds, so a failed request leaves
                    // the timer text clickable for a retry.
                    resendTimer.start();
                    ToastHelper.showToast("验证码发送成功");
                } else if (event == 0) {
                    ToastHelper.showToast("验证码错误");
                }
            } else {
                // On failure, data is treated as a Throwable whose message is a JSON error body.
                // Its "description" field is shown to the user.
                try {
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");//错误描述
                    ToastHelper.showToast(object.optString("description"));
                    int status = object.optInt("status");//错误代码
                    if (!TextUtils.isEmpty(des)) {
                        return;
                    }
                } catch (Exception e) {
                    // A non-JSON message or a non-Throwable payload lands here and is only logged.
                    SMSLog.getInstance().w(e);
                }
            }

        }
    };


    /**
     * Must run after initView, because phoneEdit is assigned there. Places the cursor after the
     * prefilled number.
     */
    private void prefillPhoneNumber() {
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();

        if (bundle == null) {
            return;
        }

        if( bundle.containsKey("phone_number")){
            String lastPhoneNumber=bundle.getString("phone_number");
            if( !TextUtils.isEmpty(lastPhoneNumber) ){
                this.phoneEdit.setText(lastPhoneNumber);
                this.phoneEdit.setSelection(lastPhoneNumber.length());
            }
        }
    }

    /**
     * Drives the resend label. During the countdown the label shows the remaining seconds and
     * ignores clicks, and at the end it becomes clickable again.
     */
    class ResendCodeTimer extends CountDownTimer {

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timerText.setText("重新获取");
            timerText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms left gives 59 and the label reads
            // "59秒后重新发送".
            long sec = millisUntilFinished / 1000;
            timerText.setClickable(false);
            timerText.setText(sec + "秒后重新发送");
        }
    }

    /**
     * Sends the phone number and both password fields as form parameters. The response body is
     * parsed into LoginOutBean and the result code picks the outcome.
     */
    private void submitNewPassword() {
        // Shows the progress dialog only if it exists and is not already visible, so repeated
        // calls don't stack it.
        if( progressDialog != null && !progressDialog.isShowing()){
            progressDialog.setTip("提交中",1);
            progressDialog.show();
        }
        PostRequest request = OkGo.<String>post(ApiUrls.getApiUrl("/appUser/app/editPassword")).tag(this);
        request.params("C_PHONE", phoneEdit.getText().toString()).params("NEW_PASSWORD", passwordEdit.getText().toString()).params("R_NEW_PASSWORD", confirmPasswordEdit.getText().toString());
        request.execute(new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
                ToastHelper.showToast("密码修改失败，请稍后重试");
            }

            @Override
            public void onSuccess(Response<String> response) {

                try {
                    String json = response.body();
                    Gson gson = new Gson();
                    TypeToken<LoginOutBean> typeToken = new TypeToken<LoginOutBean>() {
                    };
                    LoginOutBean loginOutBean = gson.fromJson(json, typeToken.getType());
                    dismissDialog();
                    if (loginOutBean != null) {
                        // "00" means success. TextUtils.equals below tolerates a null
                        // sourceActivity, which then falls through to the finish path.
                        if (loginOutBean.getResultCode().equals("00")) {
                            if( TextUtils.equals(sourceActivity,"ChangePwdActivity")){
                                Intent setting_intent = new Intent(ForgetPwdActivity.this, SettingActivity.class);
                                startActivity(setting_intent);

                            } else{
                                // Hides the soft keyboard only if toggleKeyboard reports true,
                                // before the screen closes.
                                if (CommonUtils.toggleKeyboard(ForgetPwdActivity.this, passwordEdit)) {
                                    CommonUtils.hideKeyboard(ForgetPwdActivity.this, passwordEdit);
                                }
                                finish();
                                ToastHelper.showToast( "密码修改成功，请重新登录");
                            }

                        } else if (loginOutBean.getResultCode().equals("100") ) {
                            // "100" carries a server-supplied message that is shown as is. Any
                            // other code gets the generic failure toast.
                            ToastHelper.showToast(loginOutBean.getResultMsg());

                        } else{
                            ToastHelper.showToast("密码修改失败，请稍后重试");
                        }
                    }
                } catch (Exception e) {
                    // A malformed body or a missing result code ends here, after the dialog is
                    // dismissed.
                    dismissDialog();
                    ToastHelper.showToast("密码修改失败，请稍后重试");
                }
            }
        });
    }

    /**
     * One watcher is shared by all four inputs, so an edit in any field re-checks every field.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables submit only when the phone has exactly 11 characters after trimming the ends
            // and the other three fields are non-empty. For example, an 11-digit phone with an
            // empty code keeps the button disabled.
            if (TextUtils.getTrimmedLength(phoneEdit.getText().toString()) == 11
                    && TextUtils.getTrimmedLength(codeEdit.getText().toString()) > 0
                    && TextUtils.getTrimmedLength(passwordEdit.getText().toString()) > 0
                    && TextUtils.getTrimmedLength(confirmPasswordEdit.getText().toString()) > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }

        }
    };

    private void initView() {

        try {
            // If the read throws, the tag falls back to the empty string.
            sourceActivity = this.getIntent().getStringExtra("passvalue");
        } catch( Exception e){
            sourceActivity = "";
        }

        resendTimer = new ResendCodeTimer(60 * 1000, 1000);
        timerText = (TextView) findViewById(R.id.tv_timer);
        phoneEdit = (EditText) findViewById(R.id.et_regist_phone);
        codeEdit = (EditText) findViewById(R.id.et_regist_code);
        passwordEdit = (com.valrelix.widget.textview.ClearEditText) findViewById(R.id.et_regist_pwd);
        phoneEdit.requestFocus();
        confirmPasswordEdit = (com.valrelix.widget.textview.ClearEditText) findViewById(R.id.et_regist_pwd_again);
        submitButton = (Button) findViewById(R.id.btn_regist);


        // The same watcher is attached to every field, so the button state always reflects all
        // four.
        phoneEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        confirmPasswordEdit.addTextChangedListener(inputWatcher);

        timerText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Each SDK event is repackaged as a Message. It goes through the current messageHandler
        // field, which is null after onDestroy, so late events are discarded.
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int which, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = which;
                msg.arg2 = result;
                msg.obj = data;
                Handler handler = messageHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
        // Called after the event handler is registered.
        SMSSDK.initialize();
    }

    public void initTitleBar() {
        HomeTitleBar homeTitleBar = findViewById(R.id.forget_pwd_title_bar);
        TitleBar.Builder barBuilder = TitleBar.newBuilder();
        barBuilder.withContext(this);
        barBuilder.withType(TitleBarType.NORMAL);
        barBuilder.withIconResId(R.drawable.p_title_bar_icon_back);
        barBuilder.withLeftIcon1ClickListener((view) -> {
            finish();
        });
        barBuilder.withTitle("重置密码");
        homeTitleBar.setCustomTitle(barBuilder.build());
    }

    /**
     * The submit button and the timer text are handled here. Both hide the keyboard first.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_regist) {
            //关闭软键盘
            AppUtils.hideKeyboard(v);

            try {
                if (CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    // Checks run in order and the first failure shows its toast. A code like "123"
                    // fails here before the passwords are examined.
                    if (codeEdit.getText().length() < 4) {
                        ToastHelper.showToast(getString(R.string.identifyCodeError));
                    } else if (!(passwordEdit.getText().length() <= 15 && passwordEdit.getText().length() >= 6)) {
                        ToastHelper.showToast(getString(R.string.inputCorrectPwd));
                    } else if (!(confirmPasswordEdit.getText().length() <= 15 && confirmPasswordEdit.getText().length() >= 6)) {
                        ToastHelper.showToast(getString(R.string.inputCorrectPwd));
                    } else if (!confirmPasswordEdit.getText().toString().equals(passwordEdit.getText().toString())) {
                        ToastHelper.showToast("密码不一致");
                    } else {
                        // Only starts the asynchronous check. The password change itself waits for
                        // the verification event in messageHandler.
                        SMSSDK.submitVerificationCode("86", phoneEdit.getText().toString().trim(), codeEdit.getText().toString());
                    }
                } else {
                    ToastHelper.showToast(getString(R.string.phone_error));
                }
            } catch (Exception e) {

            }


        } else if (viewId == R.id.tv_timer) {
            AppUtils.hideKeyboard(v);
            String iphoneNum = phoneEdit.getText().toString().trim();
            // A code is requested only for a number that CommonUtils.isPhoneNumber accepts.
            if (CommonUtils.isPhoneNumber(iphoneNum)) {
                SMSSDK.getVerificationCode("86", iphoneNum);
            } else {
                ToastHelper.showToast(getString(R.string.phone_error));
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                .init();

        setContentView(R.layout.activity_forget_pwd);
        initTitleBar();
        // initView must run before prefillPhoneNumber because it binds phoneEdit.
        initView();
        prefillPhoneNumber();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the SDK callbacks first, then stops the countdown and clears queued
        // Messages. Nulling the handler makes any afterEvent still in flight skip sending.
        SMSSDK.unregisterAllEventHandler();
        resendTimer.cancel();
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
    }

}
