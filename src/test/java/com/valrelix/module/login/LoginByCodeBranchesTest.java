/*
 * Two code-login branches share codeSent, which opens the code login page, enters the phone, taps
 * the timer to request an SMS, waits until the stub server holds a code and ticks the privacy box.
 * The first test enters a code that cannot match and expects the server's refusal; the second lets
 * a new phone pass the code, finish on SetLoginPwdActivity and end logged in with its password
 * stored on the server.
 */
package com.valrelix.module.login;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.user.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The branches of logging in by code: a wrong SMS code, and a new user who sets a password. */
@RunWith(RobolectricTestRunner.class)
public class LoginByCodeBranchesTest {

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        // Logging out first keeps a session left by another test from hiding the outcome.
        RuntimeData.getInstance().logout(RuntimeEnvironment.getApplication());
        String phone = "13800000105";
        LoginByVerificationCodeActivity login = codeSent(phone);
        // The pasted-space check restores the field's text, so the phone entered by codeSent is
        // still there for the login tap.
        LoginByPwdTest.assertPastedSpacesAreDropped(login.findViewById(R.id.et_login_phone));
        String code = AppHost.server().lastSmsCode(phone);
        EditText codeEdit = login.findViewById(R.id.et_login_verification_code);
        // Chooses "1111" when the real code is "0000" and "0000" otherwise, so the entered code
        // always differs.
        codeEdit.setText(code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_mine_login_phone).performClick();
        // The page clears the code field once the refusal is handled, which marks the moment to
        // read the toast.
        AppHost.waitUntil(() -> codeEdit.getText().length() == 0);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(RuntimeData.getInstance().isLoggedIn());
    }

    @Test
    public void newUserSetsAPasswordAndIsLoggedIn() {
        RuntimeData.getInstance().logout(RuntimeEnvironment.getApplication());
        String phone = "13800000205";
        LoginByVerificationCodeActivity login = codeSent(phone);
        ((EditText) login.findViewById(R.id.et_login_verification_code)).setText(AppHost.server().lastSmsCode(phone));
        login.findViewById(R.id.btn_mine_login_phone).performClick();
        // Passing the code for a new phone starts another page instead of logging in; the wait is
        // for that start.
        AppHost.waitUntil(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
        SetLoginPwdActivity setPassword = AppHost.follow(login);
        // Logging in is held back until a password is set.
        assertFalse(RuntimeData.getInstance().isLoggedIn());
        ((EditText) setPassword.findViewById(R.id.input_pwd)).setText("abc12345");
        ((EditText) setPassword.findViewById(R.id.input_again_pwd)).setText("abc12345");
        // The eye toggle switches the field to HideReturnsTransformationMethod, which shows the
        // password as plain text.
        setPassword.findViewById(R.id.password_visible).performClick();
        assertTrue(((EditText) setPassword.findViewById(R.id.input_pwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        setPassword.findViewById(R.id.sure_set_pwd).performClick();
        AppHost.waitUntil(() -> RuntimeData.getInstance().isLoggedIn());
        assertEquals(phone, RuntimeData.getInstance().getUser().getPhoneNumber());
        // The server side must hold the exact password typed, not only the app's session.
        assertEquals("abc12345", AppHost.server().user(phone).get("password"));
    }

    private static LoginByVerificationCodeActivity codeSent(String phone) {
        // setup() takes the activity through create, start and resume so its views respond to
        // clicks.
        LoginByVerificationCodeActivity login = Robolectric.buildActivity(LoginByVerificationCodeActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        login.findViewById(R.id.tv_timer).performClick();
        // The SMS request is answered asynchronously, so the code is polled for before being used.
        AppHost.waitUntil(() -> AppHost.server().lastSmsCode(phone) != null);
        ((CheckBox) login.findViewById(R.id.if_agree_privacy_cb)).setChecked(true);
        return login;
    }
}
