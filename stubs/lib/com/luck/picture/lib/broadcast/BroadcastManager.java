// Stand-in for PictureSelector 2.5.x: broadcast.BroadcastManager (local broadcast builder); written from the app's calls.
package com.luck.picture.lib.broadcast;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Only action() and broadcast() are imitated; the library's extras and receiver registration are
 * absent.
 */
public class BroadcastManager {
    private final LocalBroadcastManager localBroadcastManager;
    private Intent intent;

    private BroadcastManager(Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static BroadcastManager getInstance(Context context) {
        return new BroadcastManager(context);
    }

    public BroadcastManager action(String action) {
        intent = new Intent(action);
        return this;
    }

    public void broadcast() {
        if (intent != null) {
            localBroadcastManager.sendBroadcast(intent);
        }
    }
}
