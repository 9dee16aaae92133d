/*
 * Client builder whose buildClient always returns a new a_2, a client whose getMinApkVersion is
 * fixed at 40004200 whatever settings are passed in.
 */
package com.huawei.hms.iap;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public final class k extends AbstractClientBuilder {
    @Override
    public final AnyClient buildClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        // All four arguments go unchanged to a_2's constructor, which passes them straight on to
        // its parent.
        return new a_2(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }

    public static final class a_2 extends c {
        public a_2(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
            super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
        }

        @Override
        public final int getMinApkVersion() {
            return 40004200;
        }
    }
}
