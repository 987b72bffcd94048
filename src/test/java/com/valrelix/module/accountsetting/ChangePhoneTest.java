package com.valrelix.module.accountsetting;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.setting.main.SettingActivity;
import com.valrelix.module.setting.main.SettingHubTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Change the bound phone, verified by the password or by an SMS code to the old phone. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    @Test
    public void changesThePhoneByPasswordThenBySmsCode() {
        String phone = "13800000011";
        AppHost.login(phone);
        AppHost.login(phone); // a known user's login keeps the phone in the prefs
        synchronized (AppHost.server().state()) {
            AppHost.server().state().userByPhone(phone).password = "pwd12345";
        }
        SettingActivity setting = SettingHubTest.openSettings();
        setting.findViewById(R.id.tv_account_safe).performClick();
        AccountSettingActivity account = AppHost.follow(setting);

        // route 1 from account security: the password; the open account-security screen then shows the new phone
        account.findViewById(R.id.change_phone_ll).performClick();
        ChangePhoneActivity change = next(account, ChangePhoneActivity.class);
        change.findViewById(R.id.yanzheng_by_mima).performClick();
        ChangePwdActivity password = next(change, ChangePwdActivity.class);
        ((EditText) password.findViewById(R.id.pwd_visible_et)).setText("pwd12345");
        password.findViewById(R.id.next_step_tv).performClick();
        verifyNewPhone(next(password, NewPhoneNumActivity.class), "13800000111");
        TextView shownPhone = account.findViewById(R.id.account_Set_phonenum);
        AppHost.waitUntil(() -> "138****0111".equals(shownPhone.getText().toString()));

        // route 2 from Settings: an SMS code to the (now) bound phone
        setting.findViewById(R.id.tv_change_phone).performClick();
        change = next(setting, ChangePhoneActivity.class);
        change.findViewById(R.id.yanzheng_by_yanzhengma).performClick();
        VerificationCodeActivity oldPhone = next(change, VerificationCodeActivity.class);
        ((EditText) oldPhone.findViewById(R.id.et_regist_code)).setText(AppHost.server().lastSmsCode("13800000111"));
        oldPhone.findViewById(R.id.btn_regist).performClick();
        verifyNewPhone(next(oldPhone, NewPhoneNumActivity.class), "13800000211");
    }

    /** On NewPhoneNumActivity: enters the new phone, has the code sent again, then enters it; the server then holds it. */
    private static void verifyNewPhone(Activity newPhone, String phone) {
        ((EditText) newPhone.findViewById(R.id.shoujihao_et)).setText(phone);
        newPhone.findViewById(R.id.next_step_tv).performClick();
        VerificationCodeActivity verify = next(newPhone, VerificationCodeActivity.class);
        AppHost.server().state().smsCodes.remove(phone);
        TextView resend = verify.findViewById(R.id.daojishi_tv);
        AppHost.idleFor(60000); // resending opens when the countdown ends
        resend.performClick(); // a resent code goes to the new phone too
        AppHost.waitUntil(() -> resend.getText().toString().startsWith("重新发送")); // its reply restarted the countdown
        assertNotNull(AppHost.server().lastSmsCode(phone));
        ((EditText) verify.findViewById(R.id.et_regist_code)).setText(AppHost.server().lastSmsCode(phone));
        verify.findViewById(R.id.btn_regist).performClick();
        AppHost.waitUntil(() -> AppHost.server().user(phone) != null);
        assertNotNull(AppHost.server().user(phone).get("token"));
    }

    /** Waits until {@code from} has started a {@code type} screen (passing over other started intents) and creates it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        AppHost.waitUntil(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            if (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()))) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return intent != null;
        });
        return AppHost.follow(from);
    }
}
