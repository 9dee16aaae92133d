// Stand-in for the HMS Core class HuaweiApiAvailability: HMS Core is not on this machine and can't be installed from here, so its errors are not resolvable.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public boolean resolveError(Activity activity, int errorCode, int requestCode) {
        return false;
    }
}
