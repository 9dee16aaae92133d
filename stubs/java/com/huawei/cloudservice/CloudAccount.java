// Stand-in for the HUAWEI ID (CloudAccount) SDK class CloudAccount: a logged-in account (never made here: there is no account service) and its real-name requests, which fail.
package com.huawei.cloudservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

public abstract class CloudAccount {
    public abstract String getUserId();

    public abstract String getLoginUserName();

    public abstract String getServiceToken();

    public abstract String getDeviceId();

    public abstract String getDeviceType();

    public abstract String getCountryCode();

    public void getRealNameInfo(Context context, final CloudRequestHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onError(CloudAccountManager.noService());
            }
        });
    }

    public void getRealNameVerifyIntent(Context context, int requestCode, final IntentResultHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onError(CloudAccountManager.noService());
            }
        });
    }
}
