/*
 * Builder the HMS API framework uses to create PayHmsClient instances for a given PayOptions, so
 * pay calls run against the pay-specific client type.
 */
package com.huawei.hms.support.api.pay.json;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public class PayHmsClientBuilder extends AbstractClientBuilder<PayHmsClient, PayOptions> {
    @Override // com.huawei.hms.common.internal.AbstractClientBuilder
    public PayHmsClient buildClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        return new PayHmsClient(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}
