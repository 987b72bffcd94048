/*
 * Logs in with a phone and SMS code through AppHost.login and checks that the runtime user then
 * carries that phone number.
 */
package com.valrelix.module.login;

import com.valrelix.AppHost;
import com.valrelix.user.RuntimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Log in with phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginByCodeTest {

    @Test
    public void smsCodeLogsInAndKeepsTheUser() {
        AppHost.login("13800000005");
        assertEquals("13800000005", RuntimeData.getInstance().getUser().getPhoneNumber());
    }
}
