/*
 * Runs the Getui SDK's PushService under an app-declared class; onCreate only defers to the base
 * class.
 */
package com.prirenix.app000004.push;

import com.igexin.sdk.PushService;

public class GetuiPushService extends PushService {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
