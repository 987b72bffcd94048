/*
 * Runs a password login screen. The button is enabled only when a phone number and a password are
 * typed. A click checks the phone format, posts both values to the login endpoint and parses the
 * reply into LoginByVerificationCode. On result code "00" with data, onLoginSuccess writes the
 * token and user fields to userManager, saves the user converted to UserModel, starts unread-count
 * polling, calls fetchHuanxinAccount, and sends a refresh broadcast and event. The other links
 * pass the typed phone, without spaces, to the code-login or forgotten-password screen, or open
 * registration.
 */
package com.valrelix.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.R;
import com.valrelix.model.login.LoginByVerificationCode;
import com.prirenix.app000004.event.ReplyEvent;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.model.login.UserModel;
import com.valrelix.api.ApiUrls;
import com.valrelix.module.accountsetting.RegisterWithPhoneActivity;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.UnreadCountPoller;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号 + 密码登录（/appUser/login）。另有验证码登录、找回密码、注册入口。
 * 登录成功后与验证码登录相同：保存 token 和用户，LoginBaseActivity 收到 LoginEvent 后关闭本页。
 */
public class LoginByPwdActivity extends LoginBaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_login);
        initViews();
        // Runs after initViews, so the watcher is already attached and setting the phone text
        // recomputes whether the button is enabled.
        fillPhoneFromIntent();
        initTitleBar();
    }

    private void initViews() {
        phoneEdit = findViewById(R.id.pwd_login_phone);
        passwordEdit = findViewById(R.id.pwd_login_password);
        loginButton = findViewById(R.id.pwd_login_button);
        phoneEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        loginButton.setOnClickListener(this);
        findViewById(R.id.pwd_login_code_login).setOnClickListener(this);
        findViewById(R.id.pwd_login_forget).setOnClickListener(this);
        findViewById(R.id.pwd_login_register).setOnClickListener(this);
    }

    /**
     * 验证码登录页传来的手机号可能带分隔空格
     */
    private void fillPhoneFromIntent() {
        String phone = getIntent().getStringExtra("phone_number");
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.replace(" ", "");
            phoneEdit.setText(phone);
            // Puts the cursor at the end of the filled number.
            phoneEdit.setSelection(phone.length());
        }
    }

    private void initTitleBar() {
        AbstractTitleBar titleBar = findViewById(R.id.pwd_login_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_close);
        builder.withLeftIcon1ClickListener(view -> finish());
        builder.withTitle("密码登录");
        titleBar.setCustomTitle(builder.build());
    }

    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The phone field counts only non-whitespace characters, but any password character,
            // even a space, counts; the phone format is checked only on click.
            loginButton.setEnabled(TextUtils.getTrimmedLength(phoneEdit.getText()) > 0
                    && passwordEdit.getText().length() > 0);
        }
    };

    @Override
    public void onClick(View v) {
        // Spaces are stripped before the format check and before the phone is passed to the other
        // screens.
        String phone = phoneEdit.getText().toString().replace(" ", "");
        int id = v.getId();
        if (id == R.id.pwd_login_button) {
            if (CommonUtils.isPhoneNumber(phone)) {
                login(phone, passwordEdit.getText().toString());
            } else {
                ToastHelper.showToast(getString(R.string.phone_error));
            }
        } else if (id == R.id.pwd_login_code_login) {
            Intent intent = new Intent(this, LoginByVerificationCodeActivity.class);
            if (!TextUtils.isEmpty(phone)) {
                intent.putExtra("phone_number", phone);
            }
            startActivity(intent);
            // This screen closes when switching to code login, while the forgotten-password screen
            // opens on top of it.
            finish();
        } else if (id == R.id.pwd_login_forget) {
            Intent intent = new Intent(this, FindPwdActivity.class);
            if (!TextUtils.isEmpty(phone)) {
                intent.putExtra("phone_number", phone);
            }
            startActivity(intent);
        } else if (id == R.id.pwd_login_register) {
            startActivity(new Intent(this, RegisterWithPhoneActivity.class));
        }
    }

    private void login(String phone, String password) {
        AppUtils.hideKeyboard(passwordEdit);
        showWaitDialog();
        PostRequest<String> request = OkGo.post(ApiUrls.getApiUrl("/appUser/login"));
        // Tagging the request with the activity lets OkGo cancel it by that tag.
        request.tag(this);
        request.params("C_PHONE", phone, new boolean[0]);
        request.params("C_PASSWORD", password, new boolean[0]);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The wait dialog is hidden on both paths before any toast appears.
                hideWaitDialog();
                ToastHelper.showToast("登录失败");
            }

            @Override
            public void onSuccess(Response<String> response) {
                hideWaitDialog();
                LoginByVerificationCode bean;
                // A body that is not valid JSON makes Gson throw, which shows the generic failure.
                try {
                    bean = new Gson().fromJson(response.body(), LoginByVerificationCode.class);
                } catch (Exception e) {
                    ToastHelper.showToast("登录失败");
                    return;
                }
                // Gson returns null for an empty body, and that case also shows the generic
                // failure.
                if (bean == null) {
                    ToastHelper.showToast("登录失败");
                    return;
                }
                // Success needs result code "00" and a data object; otherwise the server's message
                // is shown, or the generic text when the message is empty.
                if (!"00".equals(bean.getResultCode()) || bean.getData() == null) {
                    ToastHelper.showToast(TextUtils.isEmpty(bean.getResultMsg()) ? "登录失败" : bean.getResultMsg());
                    return;
                }
                onLoginSuccess(bean.getData());
            }
        });
    }

    /**
     * 与验证码登录相同的保存步骤
     */
    private void onLoginSuccess(LoginByVerificationCode.DataBean data) {
        // The token is saved even when the user object is missing, and it is passed to
        // saveLoginUser in both branches.
        userManager.putString("TOKEN", data.getToken());
        LoginByVerificationCode.DataBean.UserBean user = data.getUser();
        if (user != null) {
            userManager.putString("userID", user.getUSER_ID());
            userManager.putString("nickname", user.getNAME());
            userManager.putString("phoneNumber", user.getPHONE());
            userManager.putString("imageUrl", user.getIMG());
            userManager.putString("sign", user.getC_INTRODUCE());
            userManager.putString("userStatus", user.getSTATUS());
            // The UserBean is written to JSON with fastjson and read back as UserModel, so its
            // upper-case keys meet UserModel's JSONField names.
            saveLoginUser(JSON.parseObject(JSON.toJSONString(user), UserModel.class), data.getToken());
        } else {
            saveLoginUser(null, data.getToken());
        }
        // Runs after the token and user are stored, in either branch.
        UnreadCountPoller.getInstance(this).startPolling();
        fetchHuanxinAccount();
        Intent intent = new Intent();
        // The broadcast carries only the action loginRefresh and no extras.
        intent.setAction("loginRefresh");
        sendBroadcast(intent);
        EventBus.getDefault().post(new ReplyEvent("refresh_top"));
    }
}
