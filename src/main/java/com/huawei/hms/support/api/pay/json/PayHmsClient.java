/*
 * HmsClient subtype that serves as the client type for every pay task call in this package. It
 * adds no behavior of its own and passes the context, settings and both connection callbacks
 * straight to the parent.
 */
package com.huawei.hms.support.api.pay.json;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class PayHmsClient extends HmsClient {
    public PayHmsClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}
