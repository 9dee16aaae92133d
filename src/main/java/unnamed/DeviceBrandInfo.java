/*
 * Static holder for two brand ids set by callers, plus a device brand lookup and API-level checks
 * read from android.os.Build.
 */
package unnamed;

import android.os.Build;

public final class DeviceBrandInfo {
    /**
     * Both ids are plain static fields, null until their setters run, with no synchronization.
     */
    public static String appBrandId;
    public static String accountBrandId;

    public static String getAccountBrandId() {
        return accountBrandId;
    }


    public static String getAppBrandId() {
        return appBrandId;
    }

    public static String getBrand() {
        // A manufacturer of HONOR in any letter case yields the fixed value HIHONOR; every other
        // device returns Build.BRAND unchanged.
        if (Build.MANUFACTURER.equalsIgnoreCase("HONOR")) {
            return "HIHONOR";
        }
        return Build.BRAND;
    }

    /**
     * Each check uses >=, so it is true on the named release and every later one.
     */
    public static boolean isKitkatTVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isNVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isOVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isPVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static void setAccountBrandId(String brandId) {
        accountBrandId = brandId;
    }

    public static void setAppBrandId(String brandId) {
        appBrandId = brandId;
    }
}
