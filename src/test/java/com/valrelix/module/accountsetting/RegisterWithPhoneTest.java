/*
 * Registers a new account by going from the code-login screen to password login and on to
 * registration, then checks the stored user on the stub server. The SMS code is read from the
 * server after the send tap, not from the UI, and success is judged by the server's record and the
 * screen finishing.
 */
package com.valrelix.module.accountsetting;

import android.widget.CheckBox;
import android.widget.EditText;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.login.LoginByPwdActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Register with phone, SMS code, password and nickname (from the password login page). */
@RunWith(RobolectricTestRunner.class)
public class RegisterWithPhoneTest {

    @Test
    public void registersANewAccount() {
        String phone = "13800000008";
        // The code-login screen is built directly with Robolectric, so the test starts there
        // without passing through the splash flow.
        LoginByVerificationCodeActivity codeLogin = Robolectric.buildActivity(LoginByVerificationCodeActivity.class).setup().get();
        codeLogin.findViewById(R.id.account_pwd_login_tv).performClick();
        LoginByPwdActivity pwdLogin = AppHost.follow(codeLogin);
        pwdLogin.findViewById(R.id.pwd_login_register).performClick();
        RegisterWithPhoneActivity register = AppHost.follow(pwdLogin);

        ((EditText) register.findViewById(R.id.et_regist_phone)).setText(phone);
        register.findViewById(R.id.tv_timer).performClick();
        // lastSmsCode stays null until the send request has reached the server, so it is polled
        // before the code is typed.
        AppHost.waitUntil(() -> AppHost.server().lastSmsCode(phone) != null);
        ((EditText) register.findViewById(R.id.et_regist_code)).setText(AppHost.server().lastSmsCode(phone));
        ((EditText) register.findViewById(R.id.et_regist_pwd)).setText("abc123");
        ((EditText) register.findViewById(R.id.et_regist_name)).setText("新用户08");
        ((CheckBox) register.findViewById(R.id.if_read_cb)).setChecked(true);
        register.findViewById(R.id.btn_regist).performClick();
        // The register request completes later, so the user's existence is awaited before its
        // fields are read.
        AppHost.waitUntil(() -> AppHost.server().user(phone) != null);
        assertEquals("新用户08", AppHost.server().user(phone).get("nickname"));
        assertEquals("abc123", AppHost.server().user(phone).get("password"));
        // On success the registration screen finishes itself.
        AppHost.waitUntil(register::isFinishing);
    }
}
