/*
 * Covers two launch paths. With the consent and guide flags set, the splash shows the privacy
 * dialog and registers the device with the test server meanwhile; after agreeing, the two second
 * timer opens the guide and both flags are stored false. A later run reached through home shows no
 * dialog.
 */
package com.valrelix.module.splash;

import android.app.Dialog;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.welcome.WelcomeActivity;
import com.valrelix.widget.dialog.PrivacyPolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The launch decides the first screen and registers the device. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunAsksConsentThenOpensTheGuide() {
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        // True means the consent dialog and the guide are still due.
        settings.putBoolean("PRIVACY_DIALOG", true);
        settings.putBoolean("guide", true);
        List<Map<String, String>> devices = AppHost.server().state().devices;
        // Cleared so the wait below only succeeds on this launch's registration.
        devices.clear();
        // no advert is running, so the 2 s timer opens the guide
        AppHost.server().state().seed.getAsJsonObject("splash").addProperty("C_PATH", "");
        SplashActivity splash = AppHost.launch();

        Dialog dialog = AppHost.latestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        assertTrue(dialog.isShowing());
        // Registration does not wait for consent; it arrives while the dialog is still showing.
        AppHost.waitUntil(() -> !devices.isEmpty());
        // The newest entry is read, in case more than one registration arrives.
        assertEquals("android", devices.get(devices.size() - 1).get("C_SYSTEM_TYPE"));

        dialog.findViewById(R.id.agree_tv).performClick();
        // Two seconds of idle time let the timer fire.
        AppHost.idleFor(2000);
        assertTrue(AppHost.follow(splash) instanceof WelcomeActivity);

        // Defaults are true, so only a stored false passes.
        assertFalse(settings.getBoolean("PRIVACY_DIALOG", true));
        assertFalse(settings.getBoolean("guide", true));
    }

    @Test
    public void laterRunSkipsConsentAndGuide() {
        HomeActivity home = AppHost.home();

        // Either no dialog was ever created or the latest one is closed.
        assertTrue(AppHost.latestDialog() == null || !AppHost.latestDialog().isShowing());
        assertTrue(home.getWindow().getDecorView().isShown());
    }
}
