// Stand-in for Huawei HMS push 2.x: an API client that connects at once (no HMS service); written from the app's calls.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;

    private HuaweiApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = new ArrayList<>(builder.connectionCallbacks);
    }

    public Context getContext() {
        return context;
    }

    /** Reports onConnected on the main thread. */
    public void connect(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ConnectionCallbacks callbacks : connectionCallbacks) {
                callbacks.onConnected();
            }
        });
    }

    public void disconnect() {
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /**
         * The listener is dropped, so onConnectionFailed is never reported here, whereas HMS
         * reports a failure when its service is missing or cannot connect.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
