// Stand-in for the obfuscated HMS IAP client base (c): an HMS client for the IAP service; like every HMS client here it never connects.
package com.huawei.hms.iap;

import android.content.Context;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class c extends HmsClient {
    public c(Context context, ClientSettings clientSettings, OnConnectionFailedListener failedListener, ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, failedListener, connectionCallbacks);
    }
}
