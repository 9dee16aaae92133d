// Stand-in for the HMS Ads consent SDK remote requester: the HMS Core ads service that answers the
// consent configuration is not present, so every request ends with a failed call (code -1, no data),
// which Consent reports as a network failure.
package com.huawei.hms.ads.consent;

import android.content.Context;

import com.huawei.hms.ads.consent.bean.network.ConsentConfigReq;
import com.huawei.hms.ads.consent.bean.network.ConsentConfigRsp;
import com.huawei.openalliance.ad.ipc.CallResult;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public class ConsentRemoteRequester {
    public void requestConsentConfig(Context context, ConsentConfigReq request,
        RemoteCallResultCallback<ConsentConfigRsp> callback) {
        if (callback == null) {
            return;
        }
        CallResult<ConsentConfigRsp> result = new CallResult<>();
        result.setCode(-1);
        result.setMsg("ads service not available");
        callback.onRemoteCallResult("reqConsentConfig", result);
    }
}
