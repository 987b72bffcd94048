/*
 * Forwards broadcasts with action "loginRefresh" to the callback given at construction by calling
 * its onRelease; every other action is ignored.
 */
package com.prirenix.app000004.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirenix.app000004.gesture.ReleaseCallback;

public class LoginRefreshReceiver extends BroadcastReceiver {
    ReleaseCallback loginHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("loginRefresh")) {
            loginHelper.onRelease();
        }
    }

    public LoginRefreshReceiver(ReleaseCallback loginHelper) {
        this.loginHelper = loginHelper;
    }

    /**
     * Leaves the callback unset; only the other constructor supplies one.
     */
    public LoginRefreshReceiver() {
    }
}
