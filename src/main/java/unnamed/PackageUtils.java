/*
 * Static helpers that query the Android PackageManager using the context from AppContext2. They
 * cover whether a package is installed, its PackageInfo, version code and name, this app's UID and
 * package name, and manifest meta-data such as the HMS app id. Most methods return a fallback
 * instead of throwing when the input is empty, the context or PackageManager is missing, or the
 * package is not found. The fallback is false, null, "", 0, -1 or a caller default. The
 * version-code overloads all end in getVersionCode(String, int); the signed overload first
 * compares SHA-256 fingerprints.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Package Utils
 */
public final class PackageUtils {

    public static final String LOG_TAG = "PackageUtils";

    /**
     * Manifest meta-data key read by getHmsAppId.
     */
    public static final String HMS_APP_ID_META_KEY = "com.huawei.hms.client.appid";

    /**
     * Prefix stripped from the meta-data value by getHmsAppId.
     */
    public static final String APP_ID_PREFIX = "appid=";

    /**
     * check Apk Exist
     * @param packageName packageName
     * @return isExist
     */
    public static boolean checkApkExist(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        // The context is not null-checked here.
        PackageManager packageManager = AppContext2.getContext().getPackageManager();
        if (packageManager == null) {
            return false;
        }

        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data, so a true result here can differ from isPackageInstalled.
            packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException exception) {
            return false;
        }
    }

    /**
     * getPackageInfo
     * @param packageName packageName
     * @return PackageInfo
     */
    public static PackageInfo getApkPackageInfo(String packageName) {
        AppLog2.i(LOG_TAG, "start getApkPackageInfo");
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return null;
            }

            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA makes the returned info include the package's manifest meta-data.
            return packageManager == null ? null : packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException exception) {
            // Both catch branches only log, then fall through to return null.
            AppLog2.e(LOG_TAG, "getPackageInfo NameNotFoundException: " + packageName);
        } catch (Exception exception) {
            AppLog2.e(LOG_TAG, "getPackageInfo Exception", exception);
        }
        return null;
    }

    /**
     * getHmsAppId
     * @return AppId
     */
    public static String getHmsAppId() {
        // Example: "appid=123" gives "123", a value without the prefix is returned unchanged, and
        // a missing or empty value gives "".
        String hmsAppId = PackageUtils.getPackageMeta(HMS_APP_ID_META_KEY);
        String appId = "";
        if (!TextUtils.isEmpty(hmsAppId)){
            appId = hmsAppId;
            if (hmsAppId.startsWith(APP_ID_PREFIX)) {
                appId = hmsAppId.substring(APP_ID_PREFIX.length());
            }
        }
        return appId;
    }


    /**
     * 获取配置文件中的指定配置信息
     */
    public static int getIntPackageMeta(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        Context context = AppContext2.getContext();
        if (context == null) {
            return defaultValue;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return defaultValue;
        }

        ApplicationInfo applicationInfo;
        try {
            // Reads this app's own ApplicationInfo, not another package's.
            applicationInfo = packageManager.getApplicationInfo(PackageUtils.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog2.e(LOG_TAG, "get package meta failed.", e);
            return defaultValue;
        }

        if (applicationInfo == null) {
            return defaultValue;
        }

        Bundle bundle = applicationInfo.metaData;
        if (bundle == null) {
            return defaultValue;
        }
        // Bundle.getInt returns the default when the key is absent or holds a non-int value.
        return bundle.getInt(key, defaultValue);
    }

    /**
     * 获取配置文件中的指定配置信息
     */
    public static String getPackageMeta(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        Context context = AppContext2.getContext();
        if (context == null) {
            return "";
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return "";
        }

        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(PackageUtils.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog2.e(LOG_TAG, "get package meta failed.", e);
            return "";
        }

        if (applicationInfo == null) {
            return "";
        }

        Bundle bundle = applicationInfo.metaData;
        if (bundle == null) {
            return "";
        }
        // Unlike the earlier returns of "", this can return null when the key is absent.
        // getHmsAppId handles that with TextUtils.isEmpty.
        return bundle.getString(key);
    }

    /**
     * 获取应用包名
     */
    public static String getPackageName() {
        Context context = AppContext2.getContext();
        // An empty name from here makes getVersionName return "" and getVersionCode fall back to
        // its default.
        return context != null ? context.getPackageName() : "";
    }

    /**
     * 获取UID
     */
    public static int getUid() {
        try {
            Context context = AppContext2.getContext();
            // Only NameNotFoundException is caught, giving -1; the context is used without a null
            // check.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            return applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog2.e(LOG_TAG, "getUid exception", e);
            return -1;
        }
    }

    /**
     * 获取当前应用的版本号
     */
    public static int getVersionCode() {
        // Uses 0 as the fallback version code.
        return getVersionCode(0);
    }

    /**
     * 获取当前应用的版本名
     */
    public static String getVersionName() {
        return getVersionName(getPackageName());
    }

    /**
     * 判断指定的包名(应用)是否存在
     */
    public static boolean isApkInstalled(String packageName) {
        // Installed means getApkPackageInfo found a PackageInfo, so any lookup error counts as not
        // installed.
        return PackageUtils.getApkPackageInfo(packageName) != null;
    }

    /**
     * 是否安装
     */
    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager packageManager = AppContext2.getContext().getPackageManager();
        if (packageManager == null) {
            return false;
        }

        PackageInfo info;
        try {
            info = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }

        return info != null;
    }

    /**
     * 获取指定包名的版本号
     */
    public static int getVersionCode(String packageName) {
        return getVersionCode(packageName, 0);
    }

    /**
     * 获取指定包名的版本名
     */
    public static String getVersionName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }

        PackageManager packageManager = AppContext2.getContext().getPackageManager();
        if (packageManager == null) {
            return "";
        }

        String versionName = "";
        try {
            // A lookup error is logged and leaves the result as "".
            versionName = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            AppLog2.e(LOG_TAG, LOG_TAG, e);
        }

        return versionName;
    }

    /**
     * 获取指定包名的版本号
     */
    public static int getVersionCode(String packageName, int defValue) {
        int versionCode = defValue;

        // Only null is rejected here. An empty name goes on to the PackageManager, fails the
        // lookup and also ends with defValue.
        if (packageName == null) {
            AppLog2.w(LOG_TAG, "want to get current version code but no get packageName!");
            return versionCode;
        }

        Context context = AppContext2.getContext();
        if (context == null) {
            AppLog2.w(LOG_TAG, "want to get current version code but no get application context!");
            return versionCode;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            AppLog2.w(LOG_TAG, "want to get current version code but no get package manager!");
            return versionCode;
        }

        try {
            // On either caught exception, versionCode keeps defValue.
            versionCode = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog2.e(LOG_TAG, "not find version for the package name:" + packageName);
        } catch (RuntimeException e) {
            AppLog2.e(LOG_TAG, "RuntimeException, e=" + e.getMessage());
        }

        return versionCode;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(int defValue) {
        return getVersionCode(getPackageName(), defValue);
    }

    /**
     * 获取版本号
     * 通过对比签名，获取版本号。
     * @param packageName 包名
     * @param packageSign sign
     * @return versionCode
     */
    public static int getVersionCode(String packageName, String packageSign) {
        int versionCode = 0;
        if (StringUtils.isEmpty(packageName)) {
            AppLog2.w(LOG_TAG, "getVersionCode, packageName is empty!");
            return versionCode;
        }

        // The fingerprint is computed only when an expected signature is given.
        String sign = "";
        if (StringUtils.isNotEmpty(packageSign)) {
            sign = ApkSignUtils.getSHA256FingerPrintByPackageName(AppContext2.getContext(), packageName);
        }

        // An empty packageSign skips the check and returns the plain version code. A mismatch logs
        // and returns 0. For example, an expected fingerprint that differs from the installed
        // app's gives 0 even though the app is installed.
        if (!StringUtils.isEmpty(packageSign) && !StringUtils.isEqual(packageSign, sign)) {
            AppLog2.w(LOG_TAG, "getVersionCode, different signatures!");
        } else {
            versionCode = getVersionCode(packageName);
        }

        return versionCode;
    }
}
