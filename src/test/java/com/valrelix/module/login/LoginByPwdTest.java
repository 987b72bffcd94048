/*
 * Registers the phone with AppHost.login so the stub server knows the user, then logs out and
 * walks from code login to password login to find-password. There the password is reset with an
 * SMS code; the password page, still alive, then logs in with it. assertPastedSpacesAreDropped is
 * shared with the code-login branch tests.
 */
package com.valrelix.module.login;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.user.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Find the password by SMS from the password login page, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class LoginByPwdTest {

    @Test
    public void findPasswordThenLogInWithIt() {
        String phone = "13800000016";
        // The user must exist on the server before its password can be reset.
        AppHost.login(phone);
        RuntimeData.getInstance().logout(RuntimeEnvironment.getApplication());

        LoginByVerificationCodeActivity codeLogin = Robolectric.buildActivity(LoginByVerificationCodeActivity.class).setup().get();
        codeLogin.findViewById(R.id.account_pwd_login_tv).performClick();
        // This page is reused at 265 after the reset flow, with the phone already filled in.
        LoginByPwdActivity pwdLogin = AppHost.follow(codeLogin);
        ((EditText) pwdLogin.findViewById(R.id.pwd_login_phone)).setText(phone);
        pwdLogin.findViewById(R.id.pwd_login_forget).performClick();
        FindPwdActivity find = AppHost.follow(pwdLogin);
        assertPastedSpacesAreDropped(find.findViewById(R.id.reset_login_pwd_phone));
        find.findViewById(R.id.tv_timer).performClick();
        AppHost.waitUntil(() -> AppHost.server().lastSmsCode(phone) != null);
        ((EditText) find.findViewById(R.id.reset_login_pwd_verification_code)).setText(AppHost.server().lastSmsCode(phone));
        ((EditText) find.findViewById(R.id.reset_login_pwd_pwd)).setText("abc12345");
        find.findViewById(R.id.password_visible).performClick();
        assertTrue(((EditText) find.findViewById(R.id.reset_login_pwd_pwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        find.findViewById(R.id.reset_login_pwd_sure).performClick();
        // The reset is confirmed by polling the server's stored password, since the request
        // completes asynchronously.
        AppHost.waitUntil(() -> "abc12345".equals(AppHost.server().user(phone).get("password")));

        // Logging out again makes sure the final login comes from the password page and not from a
        // session the reset may have left.
        RuntimeData.getInstance().logout(RuntimeEnvironment.getApplication());
        assertFalse(RuntimeData.getInstance().isLoggedIn());
        ((EditText) pwdLogin.findViewById(R.id.pwd_login_password)).setText("abc12345");
        pwdLogin.findViewById(R.id.pwd_login_button).performClick();
        AppHost.waitUntil(() -> RuntimeData.getInstance().isLoggedIn());
        assertEquals(phone, RuntimeData.getInstance().getUser().getPhoneNumber());
    }

    /** Two spaces pasted after "138 1" leave "138 1"; the field then gets its text back. */
    static void assertPastedSpacesAreDropped(EditText phoneEdit) {
        // The current text is saved so the caller's form is unchanged by the check.
        String filled = phoneEdit.getText().toString();
        phoneEdit.setText("1381");
        phoneEdit.getText().append("  ");
        // The field formats "1381" as "138 1"; the appended spaces are dropped, not kept.
        assertEquals("138 1", phoneEdit.getText().toString());
        phoneEdit.setText(filled);
    }
}
