package com.huawei.featurelayer.sharedfeature.stylus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.penkit.impl.adapter.HwStylusInterfaceManager;

/**
 * Static helpers that check whether the pen adapter and the installed stylus service support a
 * call before it is made.
 */
public class Utils {
    public static final String TAG = "Utils";

    public static final String TEN_VERSION_PREFIX = "10";

    /**
     * checkFuntionValid
     *
     * @param className class name of the function
     * @param method    method name of the function
     * @return boolean
     */
    public static boolean checkFuntionValid(String className, String method) {
        // Null names yield false before any lookup, and a missing adapter instance yields false
        // after it, so callers can pass names straight through.
        if (className == null || method == null) {
            return false;
        }
        try {
            // The adapter class is resolved by name, so if it cannot be loaded the result is false
            // instead of an exception.
            Class<?> clazz = Class.forName("com.huawei.penkit.impl.adapter.HwStylusInterfaceManager");
            if (clazz != null && HwStylusInterfaceManager.getInstance() != null) {
                return HwStylusInterfaceManager.getInstance().checkFunctionValid(className, method);
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * isTenVersion
     *
     * @param context context
     * @return boolean
     */
    public static boolean isTenVersion(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packge = null;
        try {
            // A lookup failure leaves packge null, which makes the method return false.
            packge = pm.getPackageInfo("com.huawei.featurelayer.sharedfeature.stylus", 0);

        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packge != null && packge.versionName != null) {
            // the stylus service version name starts with its major version
            if (packge.versionName.length() >= 2 && TEN_VERSION_PREFIX
                    .equals(packge.versionName.substring(0, 2))) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
