// Stand-in for Huawei HMS push 2.x: token request; a made-up token goes to the app's PushReceiver as a REGISTRATION broadcast; written from the app's calls.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public class HuaweiPushApi {

    HuaweiPushApi() {
    }

    public PendingResult<TokenResult> getToken(final HuaweiApiClient client) {
        return new PendingResult<TokenResult>() {
            @Override
            public TokenResult await() {
                Context context = client.getContext();
                SharedPreferences prefs = context.getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE);
                // The made-up token stays in the app's own preferences, so later calls repeat it
                // until app data is cleared, whereas HMS issues the token from its own service.
                String token = prefs.getString("token", null);
                if (token == null) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("token", token).apply();
                }
                context.sendBroadcast(new Intent(PushReceiver.ACTION_REGISTRATION)
                        .setPackage(context.getPackageName())
                        .putExtra(PushReceiver.EXTRA_TOKEN, token));
                return new TokenResult();
            }
        };
    }
}
