package com.huawei.reader.http.grs;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;
import com.huawei.hvi.ability.component.log.Logger;

import java.lang.reflect.Proxy;

/**
 * Service addresses of the reader cloud from GRS: the reader services, the terms (agreement)
 * service and the analytics service. Each answer reaches its callback through a GrsHandler.
 */
public final class GrsSDK {
    private static final String TAG = "Request_GrsSDK";

    private static final String APP_NAME = "hwread";

    private static final String SERVICE_COUNTRY = "CN";

    private static final String SERVICE_READER = "com.huawei.reader";

    private static final String SERVICE_AGREEMENT = "com.huawei.cloud.agreementservice";

    private static final String SERVICE_HA = "com.huawei.cloud.hianalytics";

    private static volatile boolean hasInit;

    private GrsSDK() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            Logger.w(TAG, "init, context is null");
            return;
        }
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAppName(APP_NAME);
        grsBaseInfo.setSerCountry(SERVICE_COUNTRY);
        int result = GrsApi.grsSdkInit(context, grsBaseInfo);
        Logger.i(TAG, "init result: " + result);
        hasInit = true;
    }

    public static boolean isHasInit() {
        return hasInit;
    }

    public static void getReadCloudUrls(IGrsUrlCallback<ReadCloudUrls> callback) {
        query(SERVICE_READER, callback);
    }

    /**
     * Address of the terms service.
     */
    public static void getTmsUrlFromGrs(IGrsUrlCallback<String> callback) {
        query(SERVICE_AGREEMENT, callback);
    }

    /**
     * Address of the analytics service.
     */
    public static void getHAUrlFromGrs(IGrsUrlCallback<String> callback) {
        query(SERVICE_HA, callback);
    }

    private static void query(String serviceName, IGrsUrlCallback<?> callback) {
        if (!hasInit) {
            Logger.w(TAG, "query before init: " + serviceName);
            if (callback != null) {
                callback.onCallback(null, IGrsUrlCallback.SERVER_NOT_AVAILABLE);
            }
            return;
        }
        IQueryUrlsCallBack queryCallback = (IQueryUrlsCallBack) Proxy.newProxyInstance(
            IQueryUrlsCallBack.class.getClassLoader(), new Class<?>[] {IQueryUrlsCallBack.class},
            new GrsHandler(serviceName, callback));
        GrsApi.ayncGetGrsUrls(serviceName, queryCallback);
    }
}
