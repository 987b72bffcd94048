/*
 * Starts two stub servers and points environment 1's plain and https URLs at them through system
 * properties, then opens developer mode by tapping the My tab's title six times. It picks
 * environment 1 and expects the next launch to register a device on the plain server. It then
 * switches to https and expects the next launch on the other server. It also flips packet capture
 * and copies the push client id to the clipboard. The scheme, capture flag and env are saved first
 * and restored in finally, with the properties and servers, so later tests start from the default
 * setup.
 */
package com.valrelix.module.develop;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.AppHost;
import com.valrelix.api.ApiUrls;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.user.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Developer mode switches the server environment and scheme; later calls go there. */
@RunWith(RobolectricTestRunner.class)
public class DevelopModeTest {

    @Test
    public void environmentAndSchemeChooseTheServer() {
        // Port 0 lets each server take any free port; baseUrl then supplies the real address.
        StubServer test = StubServer.start(0);
        StubServer testHttps = StubServer.start(0);
        System.setProperty(ApiUrls.SERVER_SETTING + ".1", test.baseUrl());
        System.setProperty("app.server.https.url.1", testHttps.baseUrl());
        // The current flags are kept so the finally block can put them back.
        boolean https = RuntimeData.getInstance().isSupportHttps();
        boolean capture = RuntimeData.getInstance().isSupportPacketCapture();
        try {
            AppHost.login("13800000066");
            HomeActivity home = AppHost.home();
            ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4).performClick();
            AppHost.waitUntil(() -> home.findViewById(R.id.title_bar_center_title) != null);
            // Both start queues are drained so follow below finds the developer screen, not
            // earlier starts.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null
                    || shadowOf(home).getNextStartedActivity() != null) {
                // leave out what the start-up opened before
            }
            for (int i = 0; i < 6; i++) {
                home.findViewById(R.id.title_bar_center_title).performClick();
            }
            DevelopModeActivity develop = AppHost.follow(home);
            ListView options = develop.findViewById(R.id.develop_options);
            // If https is already on, option 1 turns it off, so the environment step starts on the
            // plain scheme.
            if (RuntimeData.getInstance().isSupportHttps()) {
                options.performItemClick(null, 1, 1);
            }

            options.performItemClick(null, 0, 0);
            ListView envs = (ListView) ((ViewGroup) AppHost.latestDialog().findViewById(android.R.id.content)).getChildAt(0);
            // Position 2 in the environment list selects env 1, checked both in memory and in
            // saved settings.
            envs.performItemClick(null, 2, 1);
            assertEquals(1, RuntimeData.getInstance().getEnv());
            assertEquals(1, SettingsManager.getInstance(develop).getInt("env", 0));
            // A relaunch makes the start-up calls go to the chosen environment; a device on the
            // plain server proves it.
            AppHost.launch();
            AppHost.waitUntil(() -> !test.state().devices.isEmpty());

            // Turning https on also logs the user out, which the next asserts confirm.
            options.performItemClick(null, 1, 1);
            assertTrue(RuntimeData.getInstance().isSupportHttps());
            assertFalse(RuntimeData.getInstance().isLoggedIn());
            AppHost.launch();
            AppHost.waitUntil(() -> !testHttps.state().devices.isEmpty());
            // The plain server still has exactly one device, so the second launch went only to the
            // https server.
            assertEquals(1, test.state().devices.size());

            options.performItemClick(null, 2, 2);
            // Option 2 inverts packet capture, in memory and in settings.
            assertEquals(!capture, RuntimeData.getInstance().isSupportPacketCapture());
            assertEquals(!capture, SettingsManager.getInstance(develop).getBoolean("package_capture", capture));

            SettingsManager.getInstance(develop).putString("push_getui_cid", "cid-66");
            // Option 4 copies the stored push client id, set just above, to the clipboard.
            options.performItemClick(null, 4, 4);
            ClipboardManager clipboard = (ClipboardManager) develop.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("cid-66", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            System.clearProperty(ApiUrls.SERVER_SETTING + ".1");
            System.clearProperty("app.server.https.url.1");
            // The saved env goes back to 0 before the in-memory env, so a restart would read the
            // default too.
            SettingsManager.getInstance(RuntimeEnvironment.getApplication()).putInt("env", 0);
            RuntimeData.getInstance().setSupportPacketCapture(capture);
            RuntimeData.getInstance().setEnv(0);
            ApiUrls.updateServerUrlsByScheme(https);
            test.stop();
            testHttps.stop();
        }
    }
}
