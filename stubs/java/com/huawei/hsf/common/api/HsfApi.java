// Stand-in for the HSF (silent install framework) client HsfApi: that system service is absent here, so connect reports a failed connection to the listener on the main thread.
package com.huawei.hsf.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class HsfApi {
    /** Connection failure code: the HSF service is not installed. */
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

    public interface OnConnectionListener {
        void onConnected();

        void onConnectionSuspended(int cause);

        void onConnectionFailed(int result);
    }
}
