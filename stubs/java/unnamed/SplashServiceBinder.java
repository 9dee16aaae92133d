// Stand-in for binding the ad kit's splash-ad service, which is not part of this build.
package unnamed;

import android.content.Context;

import com.torbedor.iReader.tools.LOG;

/**
 * Stand-in for binding the ad kit's splash-ad service (which would receive the user-info setting
 * before a splash ad): the ad service is not part of this build, so there is nothing to bind and
 * the call is only logged.
 */
public final class SplashServiceBinder {

    public static final String TAG = "SplashServiceBinder";

    private SplashServiceBinder() {
    }

    public static void bindService(Context context) {
        LOG.I(TAG, "no splash ad service in this build; not bound");
    }
}
