/*
 * Logs a user in until the chat client has a current user, opens settings from the fifth home tab
 * and taps log out. Once the app reports being logged out, the test checks each place the session
 * lived: the server's token, the in-memory token, the stored phone number, the chat client's user
 * and the settings screen, which finishes.
 */
package com.valrelix.module.setting.main;

import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.user.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log out from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutEndsTheSessionOnTheServerAndLocally() {
        AppHost.login("13800000009");
        AppHost.login("13800000009"); // a known user's login also signs in to chat
        // Chat sign-in happens in the background, so the test waits for it; otherwise the later
        // null check on the chat user would pass without logout doing anything.
        AppHost.waitUntil(() -> EMClient.getInstance().getCurrentUser() != null);
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4).performClick();
        AppHost.idleFor(500);
        home.findViewById(R.id.right_icon_01_container).performClick();
        SettingActivity setting = AppHost.follow(home);

        setting.findViewById(R.id.ll_log_out).performClick();
        // Logout completes asynchronously; the assertions below only hold once the in-memory flag
        // has flipped.
        AppHost.waitUntil(() -> !RuntimeData.getInstance().isLoggedIn());

        assertNull(AppHost.server().user("13800000009").get("token"));
        // Local values are cleared to empty strings, not null.
        assertEquals("", RuntimeData.getInstance().getToken());
        assertEquals("", SettingsManager.getInstance(setting).getString("phoneNumber", ""));
        assertNull(EMClient.getInstance().getCurrentUser());
        assertTrue(setting.isFinishing());
        assertFalse(RuntimeData.getInstance().isLoggedIn());
    }
}
