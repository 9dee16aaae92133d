// Stand-in for the HVI ability SDK client HsfApi of the HSF (silent install framework) service: that service is absent here, so connect reports a failed connection and no service is found.
package com.huawei.hvi.ability.component.hsf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class HsfApi {
    public static final int SERVICE_MISSING = 1;

    private final OnConnectionListener listener;

    private HsfApi(OnConnectionListener listener) {
        this.listener = listener;
    }

    public static HsfApi newInstance(Context context, OnConnectionListener listener) {
        return new HsfApi(listener);
    }

    public void connect() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectionFailed(SERVICE_MISSING);
            }
        });
    }

    public boolean isConnected() {
        return false;
    }

    /** No HSF service is registered here. */
    public HsfService queryService(String name) {
        return null;
    }

    public interface OnConnectionListener {
        void onConnected();

        void onConnectionSuspended(int cause);

        void onConnectionFailed(int result);
    }
}
