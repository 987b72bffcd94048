/*
 * Drives the app's two password-change routes under Robolectric and judges each outcome on the
 * stub server, not in the UI: a route has succeeded once the server's user record holds the typed
 * password. Each test logs in a fixed phone, opens Settings through SettingHubTest.openSettings
 * and moves between screens with AppHost.follow, waiting first wherever a screen starts its
 * successor only after a server reply. Route (b) keeps ChangePwdActivity open and comes back to it
 * for the SMS and forgot-password branches, so each branch starts from that same screen.
 */
package com.valrelix.module.accountsetting;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.setting.main.SettingActivity;
import com.valrelix.module.setting.main.SettingHubTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the login password while logged in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /** Route (a): Settings "change password", an SMS code to the account's phone and the new password. */
    @Test
    public void settingsResetsThePasswordBySms() {
        String phone = "13800000010";
        AppHost.login(phone);
        SettingActivity setting = SettingHubTest.openSettings();
        setting.findViewById(R.id.tv_change_pwd).performClick();
        ResetPwdActivity reset = AppHost.follow(setting);
        TextView shownPhone = reset.findViewById(R.id.reset_login_pwd_phone);
        // The reset screen fills in the phone only after loading the account, so the text is
        // awaited before comparing; spaces are stripped so a grouped display of the number still
        // matches the bare phone.
        AppHost.waitUntil(() -> shownPhone.getText().length() > 0);
        assertEquals(phone, shownPhone.getText().toString().replace(" ", ""));

        String code = smsCode(phone, reset.findViewById(R.id.tv_timer));
        ((EditText) reset.findViewById(R.id.reset_login_pwd_verification_code)).setText(code);
        ((EditText) reset.findViewById(R.id.reset_login_pwd_pwd)).setText("abc12345");
        // Tapping the eye makes the password readable, which the app does by setting
        // HideReturnsTransformationMethod on the field, as the next line checks.
        reset.findViewById(R.id.password_visible).performClick();
        assertTrue(((EditText) reset.findViewById(R.id.reset_login_pwd_pwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        reset.findViewById(R.id.reset_login_pwd_sure).performClick();
        // The confirm tap's request completes later, so the server's record is polled until it
        // shows the new password.
        AppHost.waitUntil(() -> "abc12345".equals(AppHost.server().user(phone).get("password")));
    }

    /** Route (b): account settings, the old password, then a new one; and from there by an SMS code or "forgot password". */
    @Test
    public void accountSettingsChangesThePasswordByOldPasswordOrSms() throws InterruptedException {
        String phone = "13800000110";
        AppHost.login(phone);
        AppHost.login(phone); // a known user's login keeps the phone in the prefs
        // Puts a known old password straight into the server state, so the old-password step on
        // ChangePwdActivity has a value to be checked against.
        AppHost.server().state().userByPhone(phone).password = "old12345";
        SettingActivity setting = SettingHubTest.openSettings();
        setting.findViewById(R.id.tv_account_safe).performClick();
        AccountSettingActivity account = AppHost.follow(setting);

        account.findViewById(R.id.change_pwd_ll).performClick();
        ChangePwdActivity change = AppHost.follow(account);
        ((EditText) change.findViewById(R.id.pwd_visible_et)).setText("old12345");
        change.findViewById(R.id.next_step_tv).performClick();
        // ChangePwdActivity starts the set-new-password screen only after the server accepts the
        // old password, so a started intent is awaited before it is followed.
        AppHost.waitUntil(() -> shadowOf(change).peekNextStartedActivity() != null);
        setNewPassword(AppHost.follow(change), phone, "new12345");

        // SMS branch, still on ChangePwdActivity: the yanzhengma control sends a code to the
        // account phone and then starts VerificationCodeActivity, where that code is entered.
        String code = smsCode(phone, change.findViewById(R.id.yanzhengma_tv));
        AppHost.waitUntil(() -> shadowOf(change).peekNextStartedActivity() != null);
        VerificationCodeActivity verify = AppHost.follow(change);
        ((EditText) verify.findViewById(R.id.et_regist_code)).setText(code);
        verify.findViewById(R.id.btn_regist).performClick();
        AppHost.waitUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
        setNewPassword(AppHost.follow(verify), phone, "sms12345");

        // Forgot-password branch, again from ChangePwdActivity: the phone, a fresh code and the
        // new password twice are entered on ForgetPwdActivity.
        change.findViewById(R.id.forget_pwd_tv).performClick();
        ForgetPwdActivity forget = AppHost.follow(change);
        ((EditText) forget.findViewById(R.id.et_regist_phone)).setText(phone);
        ((EditText) forget.findViewById(R.id.et_regist_code)).setText(smsCode(phone, forget.findViewById(R.id.tv_timer)));
        ((EditText) forget.findViewById(R.id.et_regist_pwd)).setText("fgt12345");
        ((EditText) forget.findViewById(R.id.et_regist_pwd_again)).setText("fgt12345");
        forget.findViewById(R.id.btn_regist).performClick();
        AppHost.waitUntil(() -> "fgt12345".equals(AppHost.server().user(phone).get("password")));
    }

    private static void setNewPassword(Activity setNew, String phone, String password) throws InterruptedException {
        Thread.sleep(600); // the screen ignores a tap within half a second of the last one
        ((EditText) setNew.findViewById(R.id.new_pwd_et)).setText(password);
        ((EditText) setNew.findViewById(R.id.new_pwd_again_et)).setText(password);
        setNew.findViewById(R.id.complete_tv).performClick();
        AppHost.waitUntil(() -> password.equals(AppHost.server().user(phone).get("password")));
    }

    /** Clicks the view that sends an SMS code and returns the new code. */
    private static String smsCode(String phone, View send) {
        // The lock is the state object itself, the same one other tests take when they write to
        // it. Removing the stored code first keeps the wait below from passing on an older code;
        // without it, the forgot-password send would find the code from the earlier SMS branch at
        // once.
        synchronized (AppHost.server().state()) {
            AppHost.server().state().smsCodes.remove(phone);
        }
        send.performClick();
        AppHost.waitUntil(() -> AppHost.server().lastSmsCode(phone) != null);
        return AppHost.server().lastSmsCode(phone);
    }
}
