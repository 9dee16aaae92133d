// Stand-in for the HMS Core class AbstractClientBuilder: makes the client of a service.
package com.huawei.hms.common.internal;

import android.content.Context;

public abstract class AbstractClientBuilder<C extends AnyClient, O> {
    public abstract C buildClient(Context context, ClientSettings clientSettings,
        BaseHmsClient.OnConnectionFailedListener failedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks);
}
