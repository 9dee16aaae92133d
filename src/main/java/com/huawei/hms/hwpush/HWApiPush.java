/*
 * Obtains a push token and applies the user's notification setting through the shared
 * HuaweiApiClient. Both public entry points register this object as a connection observer. Each
 * then starts a connection or, when already connected, does its work at once. While a connection
 * is in progress they do nothing and rely on onConnected. onConnected runs both the token fetch
 * and the notification toggle, whichever entry point started the connection.
 */
package com.huawei.hms.hwpush;

import android.content.Context;
import android.content.Intent;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.HWApiClient;
import com.huawei.hms.HWApiConnectStatusObserver;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import com.torbedor.iReader.threadpool.ThreadPool;

public class HWApiPush implements HWApiConnectStatusObserver {
    private HuaweiApiClient mHuaweiApiClient;

    private static HWApiPush mInstance;

    private static final String TAG = "HWApiPush";

    private HWApiPush() {

    }

    public static HWApiPush getInstance() {
        synchronized (HWApiPush.class) {
            if (mInstance == null) {
                mInstance = new HWApiPush();
            }
        }
        return mInstance;
    }


    /**
     * Unlike enableReceiveNotifyMsg, this passes false to isResolveError on HWApiClient before
     * connecting.
     */
    public void getToken() {
        mHuaweiApiClient = HWApiClient.getInstance().getClient();
        HWApiClient.getInstance().addHwApiConnectStatusObserver(this);
        // Assumes getClient() returns non-null; a client that is still connecting is left alone
        // and handled by onConnected.
        if (!mHuaweiApiClient.isConnected() && !mHuaweiApiClient.isConnecting()) {
            HWApiClient.getInstance().isResolveError(false);
            HWApiClient.getInstance().connectClient();
        } else {
            if (!mHuaweiApiClient.isConnecting()) {
                doGetTokenAsyn();
            }
        }
    }


    @Override
    public void onConnected() {
        doGetTokenAsyn();
        doEnableReceiveNotifyMsg();
    }

    /**
     * HmsInstanceId.getToken is a blocking call, so it runs on a fresh thread per call. The app id
     * comes from the agconnect config key client/app_id, and the token is only logged.
     */
    public void doGetTokenAsyn() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Context appContext = APP.getAppContext();
                    String appId = AGConnectServicesConfig.fromContext(appContext).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(appContext).getToken(appId, "HCM");
                    LOG.E(TAG, "token : " + token);
                } catch (ApiException e) {
                    // A failed fetch is only logged; no retry is scheduled.
                    LOG.e(e);
                }
            }
        }.start();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(int i) {

    }

    @Override
    public void onHandleActivityResult(int i, int i1, Intent intent) {
    }

    public void enableReceiveNotifyMsg() {
        mHuaweiApiClient = HWApiClient.getInstance().getClient();
        HWApiClient.getInstance().addHwApiConnectStatusObserver(this);
        if (!mHuaweiApiClient.isConnected() && !mHuaweiApiClient.isConnecting()) {
            HWApiClient.getInstance().connectClient();
        } else {
            if (!mHuaweiApiClient.isConnecting()) {
                doEnableReceiveNotifyMsg();
            }
        }
    }


    private void doEnableReceiveNotifyMsg() {
        ThreadPool.submit(new Runnable() {

            @Override
            public void run() {
                // Reads the saved notification-bar switch, defaulting to on when never set, and
                // turns push on or off to match.
                boolean bNotifyStatus = SPHelperTemp.getInstance().getBoolean("notification_bar_open_status", true);
                LOG.E("push", " doEnableReceiveNotifyMsg " + bNotifyStatus);
                try {
                    Context ctx = APP.getAppContext();
                    // A missing context or messaging instance ends the task quietly; any other
                    // exception is logged.
                    if (ctx == null) {
                        return;
                    }
                    HmsMessaging hmsMessaging = HmsMessaging.getInstance(ctx);
                    if (hmsMessaging == null) {
                        return;
                    }
                    if (bNotifyStatus) {
                        hmsMessaging.turnOnPush();
                    } else {
                        hmsMessaging.turnOffPush();
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }

            }
        });
    }

}
