/*
 * Reports the device as made by Huawei and opens Home. It then waits until the stub server records
 * a device entry with a token, and until the app's settings hold a "huaweiToken". Finally it
 * checks that the two tokens are equal.
 */
package com.prirenix.app000004.broadcastreceiver;

import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;

/** On a Huawei device Home fetches the HMS token and the receiver uploads it once. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPushTest {

    @Test
    public void hmsTokenIsUploadedAndRemembered() {
        ShadowBuild.setManufacturer("HUAWEI");
        State state = AppHost.server().state();
        AppHost.home();
        AppHost.waitUntil(() -> token(state) != null);
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        AppHost.waitUntil(() -> !settings.getString("huaweiToken", "").isEmpty());
        assertEquals(token(state), settings.getString("huaweiToken", ""));
    }

    /**
     * Scans a copy of the server's device list while holding the state's lock. It returns the
     * first entry with a non-empty HUAWEI_TOKEN whose C_DEVICE_TYPE starts with "HUAWEI,", and
     * returns null until such an entry exists.
     */
    private static String token(State state) {
        synchronized (state) {
            for (Map<String, String> d : new ArrayList<>(state.devices)) {
                if (d.get("HUAWEI_TOKEN") != null && !d.get("HUAWEI_TOKEN").isEmpty() && d.get("C_DEVICE_TYPE").startsWith("HUAWEI,")) {
                    return d.get("HUAWEI_TOKEN");
                }
            }
        }
        return null;
    }
}
