/*
 * Opens the settings from the gear icon on the fifth home tab, taps cancel account and checks that
 * a dialog with the contact tip appears. The last assertion checks the server still holds a token
 * for the user, so the tap ended no session.
 */
package com.valrelix.module.setting.main;

import android.app.Dialog;
import android.view.ViewGroup;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** "cancel account" in the settings only shows a tip to contact support. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest {

    @Test
    public void cancelAccountShowsTheContactTip() {
        AppHost.login("13800000015");
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4).performClick();
        // Half a second of idle time lets the tab switch finish so the gear icon exists before it
        // is clicked.
        AppHost.idleFor(500);
        home.findViewById(R.id.right_icon_01_container).performClick();
        SettingActivity setting = AppHost.follow(home);

        setting.findViewById(R.id.tv_cancel_account).performClick();
        Dialog tip = AppHost.latestDialog();
        assertTrue(tip.isShowing());
        assertTrue(AppHost.texts(tip.getWindow().getDecorView()).contains(setting.getString(R.string.cancel_account_contact)));
        assertTrue(AppHost.server().user("13800000015").get("token") != null);
    }
}
