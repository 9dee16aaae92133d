// Stand-in for the HMS SNS client SnsHmsClient: an HMS client for the SNS service; like every HMS client here it never connects.
package com.huawei.hms.support.api.sns.json;

import android.content.Context;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class SnsHmsClient extends HmsClient {
    public SnsHmsClient(Context context, ClientSettings clientSettings, OnConnectionFailedListener failedListener, ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, failedListener, connectionCallbacks);
    }
}
