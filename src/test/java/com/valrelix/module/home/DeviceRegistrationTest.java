/*
 * Checks that the app registers the device with the stub server twice: once when Home starts, for
 * whichever user is current, and once more for the user after login. The registrations are read
 * from state.devices through record, which matches the device number and, unless ANY is passed,
 * the user id. Every read and write of the shared State here holds its monitor.
 */
package com.valrelix.module.home;

import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;

/** The device is registered at launch and again for the user after login. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {

    @Test
    public void deviceRegisteredAtLaunchAndAfterLogin() {
        String phone = "13900000070";
        State state = AppHost.server().state();
        String deviceNo = CommonUtils.getDeviceId(RuntimeEnvironment.getApplication());
        synchronized (state) {
            // Earlier registrations are cleared so the first wait only passes on one made by this
            // launch.
            state.devices.clear();
        }
        AppHost.home();
        AppHost.waitUntil(() -> record(state, deviceNo, ANY) != null);
        assertEquals("android", record(state, deviceNo, ANY).get("C_SYSTEM_TYPE"));

        AppHost.login(phone);
        String userId;
        synchronized (state) {
            userId = state.userByPhone(phone).id;
        }
        AppHost.waitUntil(() -> record(state, deviceNo, userId) != null);
        // The per-user registration carries the app's version name.
        assertEquals(CommonUtils.getAppVersionName(RuntimeEnvironment.getApplication()), record(state, deviceNo, userId).get("appVersion"));
    }

    /** Matches a record of any user (an earlier test's login may still be in the app). */
    private static final String ANY = "*";

    private static Map<String, String> record(State state, String deviceNo, String userId) {
        synchronized (state) {
            // Iterates over a copy of the device list.
            for (Map<String, String> d : new ArrayList<>(state.devices)) {
                // ANY is matched by reference, so callers pass the constant itself; a null userId
                // would fail on equals.
                if (deviceNo.equals(d.get("C_DEVICE_NO")) && (userId == ANY || userId.equals(d.get("USER_ID")))) {
                    return d;
                }
            }
        }
        return null;
    }
}
