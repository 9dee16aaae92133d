// Stand-in for the HMS push class HmsInstanceId: push tokens. HMS Core is absent, so asking for or deleting a token fails with ApiException (SERVICE_MISSING).
package com.huawei.hms.aaid;

import android.content.Context;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public final class HmsInstanceId {
    private static final HmsInstanceId INSTANCE = new HmsInstanceId();

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(new Status(ConnectionResult.SERVICE_MISSING, "HMS Core push is not available"));
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        throw new ApiException(new Status(ConnectionResult.SERVICE_MISSING, "HMS Core push is not available"));
    }
}
