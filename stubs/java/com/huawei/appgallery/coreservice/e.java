// Stand-in for the obfuscated AppGallery core service connector (e): the AppGallery service is not bound here, so every connect attempt ends in onConnectionFailed(SERVICE_MISSING) and no result is ever delivered.
package com.huawei.appgallery.coreservice;

import android.content.Context;
import com.huawei.appgallery.coreservice.api.ApiCode;
import com.huawei.appgallery.coreservice.api.ConnectConfig;
import com.huawei.appmarket.framework.coreservice.DataHolder;
import java.util.Set;
import unnamed.ConnectionClient;
import unnamed.DataHolderHelper;
import unnamed.ResultCallback22;

public class e implements ResultCallback22 {
    private final Context context;
    private ConnectConfig config;

    public e(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** Sets the connection config. */
    public void a(ConnectConfig config) {
        this.config = config;
    }

    /** Connects: reports the service as missing to every callback. */
    public void a(Set<ConnectionClient.ConnectionCallback> callbacks) {
        if (callbacks == null) {
            return;
        }
        for (ConnectionClient.ConnectionCallback cb : callbacks) {
            if (cb != null) {
                cb.onConnectionFailed(ApiCode.SERVICE_MISSING);
            }
        }
    }

    /** Disconnects (nothing is bound). */
    public void a() {
    }

    /** Whether connected: never. */
    public boolean b() {
        return false;
    }

    /** Whether connecting: never. */
    public boolean c() {
        return false;
    }

    @Override
    public void onResult(DataHolder dataHolder, DataHolderHelper.DataHolderCallback dataHolderCallback) {
    }
}
