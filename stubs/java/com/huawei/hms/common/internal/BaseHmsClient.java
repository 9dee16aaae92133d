// Stand-in for the HMS Core class BaseHmsClient: a client of an HMS Core service. HMS Core is absent, so it is never connected.
package com.huawei.hms.common.internal;

import android.content.Context;
import com.huawei.hms.api.ConnectionResult;

public abstract class BaseHmsClient implements AnyClient {
    private final Context context;

    private final ClientSettings clientSettings;

    public BaseHmsClient(Context context, ClientSettings clientSettings, OnConnectionFailedListener failedListener,
        ConnectionCallbacks connectionCallbacks) {
        this.context = context;
        this.clientSettings = clientSettings;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public ClientSettings getClientSettings() {
        return clientSettings;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    /** The lowest HMS Core version the service needs. */
    public int getMinApkVersion() {
        return 0;
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
