// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) IWXAPI: the app's link to WeChat, a login, share
// and pay service that is not present here (WXAPIFactory's API says WeChat is not installed and sends
// nothing).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** The API level of the installed WeChat; 0 when there is none. */
    int getWXAppSupportAPI();

    /** Sends a request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Hands a WeChat callback intent to the handler; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
