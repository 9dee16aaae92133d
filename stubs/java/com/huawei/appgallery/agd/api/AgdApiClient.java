// Stand-in for the AppGallery distribution client AgdApiClient: AppGallery is not on this machine, so connect reports APP_MARKET_NOT_INSTALLED to the callbacks on the main thread.
package com.huawei.appgallery.agd.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class AgdApiClient {
    private final Context context;

    private final List<ConnectionCallbacks> callbacks;

    private AgdApiClient(Builder builder) {
        this.context = builder.context;
        com.huawei.appgallery.agd.a_2.b().a(builder.context);
        this.callbacks = new ArrayList<ConnectionCallbacks>(builder.callbacks);
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectionResult result = new ConnectionResult(ApiStatusCodes.APP_MARKET_NOT_INSTALLED, null);
                for (ConnectionCallbacks c : callbacks) {
                    c.onConnectionFailed(result);
                }
            }
        });
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);

        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;

        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public AgdApiClient build() {
            return new AgdApiClient(this);
        }
    }
}
