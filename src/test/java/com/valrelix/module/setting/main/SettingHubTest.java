/*
 * Checks every row of the settings screen in one logged-in session. openSettings, shared with
 * other tests, goes to the fifth home tab, drains intents queued by start-up and follows the gear
 * icon. opens taps a row and resolves the class of the activity it started. Rows that leave the
 * app are checked by intent action or data, cancel account by its dialog, the version row by its
 * toast, cache clearing by a written file and the size label, and logging out comes last because
 * it finishes the screen.
 */
package com.valrelix.module.setting.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.accountsetting.AccountSettingActivity;
import com.valrelix.module.accountsetting.ChangePhoneActivity;
import com.valrelix.module.accountsetting.ResetPwdActivity;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.PersonalDataActivity;
import com.valrelix.module.mine.about.AboutUsActivity;
import com.valrelix.module.mine.activities.leavewords.LeaveWordsActivity;
import com.valrelix.module.setting.second.BlackListActivity;
import com.valrelix.module.setting.second.LabWebviewActivity;
import com.valrelix.module.setting.second.PrivacyPolicyActivity;
import com.valrelix.module.setting.second.ReliefStatementActivity;
import com.valrelix.user.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub, reached from the My tab's gear icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingHubTest {

    /** Home, the My tab, then its settings icon, past what the start-up opened before. */
    public static SettingActivity openSettings() {
        HomeActivity home = AppHost.home();
        ((android.view.ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4).performClick();
        // The gear belongs to the My tab's content, which appears after the tab switch, hence the
        // wait.
        AppHost.waitUntil(() -> home.findViewById(R.id.right_icon_01_container) != null);
        // Both shadows are drained because an intent is recorded on whichever context started it;
        // the empty body is intended, as each check removes one intent. Draining first makes
        // follow below take the settings screen.
        while (shadowOf(home).getNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // leave out what the start-up opened before
        }
        home.findViewById(R.id.right_icon_01_container).performClick();
        return AppHost.follow(home);
    }

    private static Class<?> opens(Activity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        // Popping the intent keeps it from being seen by the next row's check; the application's
        // queue is tried first and the activity's only if that is empty.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        try {
            // Resolving the class from the component name lets the caller compare with a class
            // literal; a missing class becomes an AssertionError so it fails like an assertion.
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The latest toast's text, also when it was drawn with the app's toast style. */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // A toast drawn with a custom TextView has no plain text for the shadow to report, so the
        // view's text is read instead.
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        // String.valueOf turns a null text into "null", so the caller's equals check keeps waiting
        // instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyRowDoesItsJob() throws Exception {
        AppHost.login("13800000060");
        SettingActivity settings = openSettings();

        assertEquals(AccountSettingActivity.class, opens(settings, R.id.tv_account_safe));
        assertEquals(PersonalDataActivity.class, opens(settings, R.id.tv_my_data));
        assertEquals(ResetPwdActivity.class, opens(settings, R.id.tv_change_pwd));
        assertEquals(ChangePhoneActivity.class, opens(settings, R.id.tv_change_phone));
        assertEquals(FontSizeSettingActivity.class, opens(settings, R.id.tv_setting_font_size));
        assertEquals(BlackListActivity.class, opens(settings, R.id.tv_blacklist));
        assertEquals(LabWebviewActivity.class, opens(settings, R.id.tv_laboratory));
        assertEquals(ReliefStatementActivity.class, opens(settings, R.id.tv_relief_statement));
        assertEquals(PrivacyPolicyActivity.class, opens(settings, R.id.tv_privacy_policy));
        assertEquals(AboutUsActivity.class, opens(settings, R.id.tv_about_us));
        assertEquals(LeaveWordsActivity.class, opens(settings, R.id.tv_leave_words));

        settings.findViewById(R.id.tv_push).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        settings.findViewById(R.id.tv_go_app_store).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().startsWith("market://details?id="));

        settings.findViewById(R.id.tv_cancel_account).performClick();
        assertTrue(AppHost.latestDialog().isShowing());
        assertTrue(AppHost.texts(AppHost.latestDialog().getWindow().getDecorView())
                .contains(settings.getString(R.string.cancel_account_contact)));
        // Dismissed so the dialog does not cover the rows tapped after it.
        AppHost.latestDialog().dismiss();

        settings.findViewById(R.id.ll_set_version).performClick();
        // The version check answers asynchronously, so the toast is polled for.
        AppHost.waitUntil(() -> "当前已是最新版本".equals(lastToast()));

        try (FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "junk"))) {
            // 64 × 1024 = 65,536 zero bytes give the cache a measurable size before it is cleared.
            out.write(new byte[64 * 1024]);
        }
        settings.findViewById(R.id.ll_clear_cache).performClick();
        assertEquals("0K", ((TextView) settings.findViewById(R.id.cache_num)).getText().toString());
        assertFalse(new File(settings.getCacheDir(), "junk").exists());

        // Logout comes last because it finishes the settings screen the other checks use.
        settings.findViewById(R.id.ll_log_out).performClick();
        AppHost.waitUntil(() -> !RuntimeData.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing());
    }
}
