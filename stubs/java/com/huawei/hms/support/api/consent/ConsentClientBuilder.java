// Stand-in for the HMS consent SDK class ConsentClientBuilder: makes the HmsClient that consent calls run against.
package com.huawei.hms.support.api.consent;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class ConsentClientBuilder extends AbstractClientBuilder<HmsClient, ConsentOptions> {
    @Override
    public HmsClient buildClient(Context context, ClientSettings clientSettings,
        BaseHmsClient.OnConnectionFailedListener failedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        return new HmsClient(context, clientSettings, failedListener, connectionCallbacks);
    }
}
