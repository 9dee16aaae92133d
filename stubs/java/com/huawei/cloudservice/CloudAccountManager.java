// Stand-in for the HUAWEI ID (CloudAccount) SDK class CloudAccountManager: the HUAWEI ID account service is absent, so a login request ends in onError (code 31, account service not available) on the main thread.
package com.huawei.cloudservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

public final class CloudAccountManager {
    /** The account SDK's error code when the HUAWEI ID service is not available. */
    public static final int ERROR_NO_SERVICE = 31;

    private CloudAccountManager() {
    }

    static ErrorStatus noService() {
        return new ErrorStatus(ERROR_NO_SERVICE, "HUAWEI ID service is not available");
    }

    public static void getAccountsByType(Context context, String packageName, Bundle bundle, final LoginHandler handler) {
        if (handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onError(noService());
            }
        });
    }
}
