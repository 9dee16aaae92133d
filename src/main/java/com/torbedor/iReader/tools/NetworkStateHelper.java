package com.torbedor.iReader.tools;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;

/**
 * Whether the device has a usable network right now.
 */
public class NetworkStateHelper {

    /** True without any network connection. */
    public static boolean isNetInvalid() {
        return APP.getAppContext() == null || DeviceInfor.getNetTypeImmediately(APP.getAppContext()) == -1;
    }
}
