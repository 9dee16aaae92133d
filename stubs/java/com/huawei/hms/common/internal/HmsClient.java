// Stand-in for the HMS Core class HmsClient: the common base of service clients.
package com.huawei.hms.common.internal;

import android.content.Context;

public class HmsClient extends BaseHmsClient {
    public HmsClient(Context context, ClientSettings clientSettings, OnConnectionFailedListener failedListener,
        ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, failedListener, connectionCallbacks);
    }
}
