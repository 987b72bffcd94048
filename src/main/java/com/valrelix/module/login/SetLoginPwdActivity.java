/*
 * Lets the user set a login password after a verification-code login, or skip that step. onCreate
 * first calls initViews to bind the fields and assign userManager. It then calls
 * parseBeanFromIntent, which fills loginData from the "bean" extra. A shared text watcher enables
 * the confirm button only while both fields hold non-blank text. On confirm, onClick checks
 * length, equality and the CommonUtils password level, then submitNewPassword posts the password.
 * A "00" result, the skip link or the close icon all lead to saveLoginInfo, which stores the token
 * and user fields and sends refresh notices.
 */
package com.valrelix.module.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.event.ReplyEvent;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.login.LoginByVerificationCode;
import com.valrelix.model.login.UserModel;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.UnreadCountPoller;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.textview.ClearEditText;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

public class SetLoginPwdActivity extends LoginBaseActivity implements View.OnClickListener {

    private ClearEditText pwdInput;
    private ClearEditText pwdAgainInput;
    private TextView skipView;
    private Button confirmButton;
    /**
     * Stays null unless the "bean" extra is non-empty; saveLoginInfo and submitNewPassword both
     * return early while it is null.
     */
    private LoginByVerificationCode.DataBean loginData;

    private ImageView passwordVisibleIcon;


    /**
     * A missing intent or empty extra leaves loginData null and shows no toast; the success toast
     * appears only after the JSON is parsed.
     */
    private void parseBeanFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String bean = intent.getStringExtra("bean");
            if (!TextUtils.isEmpty(bean)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass captures the target type for Gson; for this
                // non-generic class it resolves to LoginByVerificationCode itself.
                Type type = new TypeToken<LoginByVerificationCode>() {
                }.getType();
                LoginByVerificationCode loginByVerificationCode = gson.fromJson(bean, type);
                loginData = loginByVerificationCode.getData();
                ToastHelper.showToast("注册成功");
            }
        }
    }

    /**
     * One watcher instance is attached to both fields, so an edit in either one re-evaluates both.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String password = pwdInput.getText().toString();
            String rePassword = pwdAgainInput.getText().toString();
            // getTrimmedLength ignores leading and trailing whitespace, so a field holding only
            // spaces counts as 0 and keeps the button disabled. For example, "abc" with a repeat
            // of "  " leaves it disabled.
            if (TextUtils.getTrimmedLength(password) > 0) {
                if (TextUtils.getTrimmedLength(rePassword) > 0) {
                    confirmButton.setEnabled(true);
                    // The background is swapped in step with the enabled flag, so the button's
                    // look matches its state.
                    confirmButton.setBackgroundResource(R.drawable.red_semicirclr_bg);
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
     * Called from the skip link, the close icon and a successful submit; it needs userManager,
     * which initViews assigns.
     */
    private void saveLoginInfo() {
        if (loginData == null) {
            return;
        }

        // The token is written before the unread poller starts and before the broadcast and event
        // go out.
        userManager.putString("TOKEN", loginData.getToken());

        UnreadCountPoller.getInstance(this).start();

        sendLoginRefreshBroadcast();
        EventBus.getDefault().post(new ReplyEvent("refresh_top"));

        // This hides the wait dialog that submitNewPassword shows, since a successful submit ends
        // here rather than in the callback.
        hideWaitDialog();
        LoginByVerificationCode.DataBean.UserBean userBean = loginData.getUser();
        // When the server data has no user object, only the token is passed on and saveLoginUser
        // receives a null user.
        if (userBean != null) {
            userManager.putString("userID", userBean.getUSER_ID());
            userManager.putString("nickname", userBean.getNAME());
            userManager.putString("userID", userBean.getUSER_ID());
            userManager.putString("phoneNumber", userBean.getPHONE());
            userManager.putString("imageUrl", userBean.getIMG());
            userManager.putString("sign", userBean.getC_INTRODUCE());

            // The fastjson round trip serializes userBean and parses the result as UserModel, so
            // fields carry over where their JSON names match.
            UserModel user = JSON.parseObject(JSON.toJSONString(userBean), UserModel.class);
            saveLoginUser(user, loginData.getToken());
        } else {
            saveLoginUser(null, loginData.getToken());
        }
    }

    private void initViews() {
        userManager = SettingsManager.getInstance(this);
        pwdInput = (ClearEditText) findViewById(R.id.input_pwd);
        pwdAgainInput = (ClearEditText) findViewById(R.id.input_again_pwd);
        confirmButton = (Button) findViewById(R.id.sure_set_pwd);
        confirmButton.setOnClickListener(this);
        skipView = (TextView) findViewById(R.id.skip_set_pwd);
        skipView.setOnClickListener(this);

        pwdInput.addTextChangedListener(textWatcher);
        pwdAgainInput.addTextChangedListener(textWatcher);

        passwordVisibleIcon = (ImageView) findViewById(R.id.password_visible);
        passwordVisibleIcon.setOnClickListener(this);


        //限制输入
        limitEditTextInput(pwdInput, 16);
        // The limit of 16 is passed for both fields, while onClick separately requires at least 8
        // trimmed characters.
        limitEditTextInput(pwdAgainInput, 16);

    }

    /**
     * The broadcast uses the action "loginRefresh" and carries no extras.
     */
    private void sendLoginRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("loginRefresh");
        sendBroadcast(intent);
    }

    public void initTitleBar() {
        HomeTitleBar homeTitleBar = findViewById(R.id.login_activity_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this).withType(TitleBarType.NORMAL)
                .withIconResId(R.drawable.p_title_bar_icon_close)
                .withLeftIcon1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing through the icon stores the login before finishing, so leaving
                        // by this route does not discard the token.
                        saveLoginInfo();
                        finish();
                    }
                }).withTitle("设置登录密码");
        homeTitleBar.setCustomTitle(builder.build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow(false);
        setContentView(R.layout.activity_set_login_pwd);

        initViews();

        // This runs after initViews and needs no views; it only fills loginData and may show a
        // toast.
        parseBeanFromIntent();

        initTitleBar();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_set_pwd:
                AppUtils.hideKeyboard(pwdInput);
                String password = pwdInput.getText().toString();
                String againPwd = pwdAgainInput.getText().toString();
                int pwdCount = TextUtils.getTrimmedLength(password);
                int pwdAgainCount = TextUtils.getTrimmedLength(againPwd);
                // The length check uses trimmed lengths, but the equality check below compares the
                // raw strings. So " abc12345" and "abc12345" both pass the length check yet count
                // as different. "abc1234" has only 7 characters and is rejected here.
                if (pwdCount < 8 || pwdAgainCount < 8) {
                    ToastHelper.showToast(getString(R.string.please_input_correct_pwd));
                    break;
                }
                if (!TextUtils.equals(password, againPwd)) {
                    ToastHelper.showToast(getString(R.string.pwd_not_same));
                    break;
                }
                // Both strings are graded. A submit happens only when both grades are "0". A "1"
                // in either shows the pattern error and a "2" shows the has_special_zifu message.
                // Any other grade falls through to the break with no message.
                String password_level = CommonUtils.getPasswordLevel(password);
                String password_level_again = CommonUtils.getPasswordLevel(againPwd);
                if (password_level.equals("0") && password_level_again.equals("0")) {
                    submitNewPassword(password, againPwd);
                    return;
                } else if (password_level.equals("1") || password_level_again.equals("1")) {
                    ToastHelper.showToast(getString(R.string.pwd_pattern_error));
                    break;
                } else if (password_level.equals("2") || password_level_again.equals("2")) {
                    ToastHelper.showToast(getString(R.string.has_special_zifu));
                    break;
                }
                break;
            case R.id.skip_set_pwd:
                // Skipping saves the login from the verification-code result without sending a
                // password.
                saveLoginInfo();
                break;
            case R.id.password_visible:
                // The visibility state is inferred by comparing the icon's constant state with the
                // hide icon. A match means the text is currently masked, so it is revealed and the
                // open icon is shown. Only pwdInput changes; the repeat field keeps its own
                // transformation.
                Drawable.ConstantState constantState = ContextCompat.getDrawable(v.getContext(), R.drawable.login_icon_password_hide).getConstantState();
                if (passwordVisibleIcon.getDrawable().getConstantState().equals(constantState)) {
                    passwordVisibleIcon.setImageResource(R.drawable.login_icon_password_open);
                    // The cursor position is read before the transformation method changes and
                    // restored afterwards, so the caret stays where it was.
                    int index = pwdInput.getSelectionStart();
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdInput.setSelection(index);
                } else {
                    passwordVisibleIcon.setImageResource(R.drawable.login_icon_password_hide);
                    int index = pwdInput.getSelectionStart();
                    pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdInput.setSelection(index);
                }
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed here for both down and up events, so it never reaches the framework's
        // default handling through this path.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The same back check also covers key events that arrive at onKeyDown directly.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The keyboard is hidden through pwdInput before the activity closes.
        AppUtils.hideKeyboard(pwdInput);
        super.finish();
    }

    /**
     * Posts the phone from loginData's user with both password fields. Tagging the request with
     * this activity lets OkGo requests be cancelled by that tag.
     */
    private void submitNewPassword(String password, String rPassword) {
        if (loginData == null) {
            ToastHelper.showToast("提交失败");
            return;
        }
        showWaitDialog();
        String apiUrl = ApiUrls.getApiUrl("/appUser/app/editPassword");
        PostRequest postRequest = OkGo.post(apiUrl)
                .tag(this)
                .params("C_PHONE", loginData.getUser().getPHONE(), new boolean[0])
                .params("NEW_PASSWORD",password, new boolean[0])
                .params("R_NEW_PASSWORD",rPassword, new boolean[0]);
        postRequest
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // A network error only hides the dialog; no message is shown and the user
                        // stays on the page.
                        super.onError(response);
                        hideWaitDialog();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String content = response.body();
                            Gson gson = new Gson();
                            Type type = new TypeToken<LoginOutBean>() {
                            }.getType();
                            // The body is parsed as LoginOutBean. A result code of "00" continues
                            // to saveLoginInfo, which hides the dialog itself; any other code
                            // hides the dialog and shows the server's resultMsg.
                            LoginOutBean loginOutBean = gson.fromJson(content, type);
                            if (loginOutBean != null) {
                                if (loginOutBean.getResultCode().equals("00")) {
                                    saveLoginInfo();
                                }else{
                                    hideWaitDialog();
                                    ToastHelper.showToast(loginOutBean.getResultMsg());
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

}
