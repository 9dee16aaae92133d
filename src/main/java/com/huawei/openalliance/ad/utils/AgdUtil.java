/*
 * Checks whether the AGD API can be used: its client class must be loadable by name, an anonymous
 * callback must instantiate, and the app market package must report a version code at or above a
 * fixed minimum. Any Throwable raised during these checks is logged and read as unsupported.
 */
package com.huawei.openalliance.ad.utils;

import android.content.Context;

import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.ConnectionResult;
import com.huawei.openalliance.ad.AdLogger;
import com.huawei.hvi.ability.util.ClassUtils;

/**
 * ApiClient相关工具类
 *
 */
public class AgdUtil {

    public static boolean isSupportFaApi(Context context) {
        // The class-name check runs before the try block, so the callback is only built when the
        // client class is present.
        if (!isAgdApiPresent()) {
            return false;
        }
        try {
            // Instantiating the callback fails if the AGD API classes cannot be linked
            AgdApiClient.ConnectionCallbacks callbacks = new AgdApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected() {
                }
                @Override
                public void onConnectionSuspended(int cause) {

                }
                @Override
                public void onConnectionFailed(ConnectionResult result) {

                }
            };

            if (isAppMarketSupported(context)) {
                return true;
            }
        } catch (Throwable throwable) {
            // Only the throwable's simple class name is logged, not its message or stack trace.
            AdLogger.error("AgdsUtil", "isSupportFaApi exception %s", throwable.getClass().getSimpleName());
        }
        // Reached when the version check fails or an exception was caught.
        return false;

    }

    public static boolean isAgdApiPresent() {
        return ClassUtils.isClassAvailable("com.huawei.appgallery.agd.api.AgdApiClient");
    }

    public static boolean isAppMarketSupported(Context context) {
        return AppInstallUtils.getPackageVersionCode(context, "com.huawei.appmarket") >= 140101105;
    }
}
