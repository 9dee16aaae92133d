/*
 * Static helpers that query the PackageManager through the shared application context: whether a
 * package is installed, its PackageInfo, version code and name, this app's uid and name, and
 * values from this app's manifest meta-data. Exceptions from the PackageManager lookups are caught
 * and, in most methods, logged; the method then returns a fallback such as false, null, an empty
 * string, -1 or a caller-supplied default. This app's version code is cached per package name
 * after the first lookup.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class PackageUtils3 {
	public static final String TAG = "PackageUtils";

	public static final String APPID_META_KEY = "com.huawei.hms.client.appid";
	public static final String APPID_PREFIX = "appid=";

	/**
	 * Maps package name to version code; getVersionCode(int) fills it, and any stored result, even
	 * a fallback, is reused on later calls.
	 */
	public static final Map<String, Integer> versionCodeCache = new HashMap<>();

	/**
	 * check the package whether be installed on the device
	 *
	 * @param packageName : package name
	 * @return true/false
	 */
	public static boolean checkApkExist(String packageName){
		if(TextUtils.isEmpty(packageName)){
			return false;
		}
		Context context = AppContextHolder.getContext();
		PackageManager pm = context.getPackageManager();
		if (pm == null){
			return false;
		}
		try {
			// Only existence matters: NameNotFoundException or a RuntimeException from this call
			// counts as not installed; the flag value is passed through as given.
			pm.getApplicationInfo(packageName, 8192);
			return true;
		} catch (PackageManager.NameNotFoundException | RuntimeException e) {
			return false;
		}
	}

	/**
	 * get the information of the installed package
	 *
	 * @param packageName
	 * @return  PackageInfo
	 */
	public static PackageInfo getApkPackageInfo(String packageName) {

		// Returns null for an empty name, a missing context or package manager, or any lookup
		// failure; a missing package is logged with its name, other exceptions with their stack.
		AppLog.info(TAG, "start getApkPackageInfo");

		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		PackageManager pm = null;
		PackageInfo pi = null;
		try {
			Context appContext = AppContextHolder.getContext();
			if (null == appContext) {
				return null;
			}

			pm = appContext.getPackageManager();
			if (null != pm) {
				pi = pm.getPackageInfo(packageName, 128);
			}
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.error(TAG, "getPackageInfo NameNotFoundException: "
					+ packageName);
		} catch (Exception e) {
			AppLog.error(TAG, "getPackageInfo Exception", e);
		}
		return pi;
	}

	/**
	 * Reads the meta-data string under APPID_META_KEY and strips a leading appid= prefix, so
	 * appid=12345 gives 12345 and a value without the prefix is returned as is; a missing or empty
	 * value gives an empty string.
	 */
	public static String getHmsAppId() {
		String appId = getPackageMeta(APPID_META_KEY);
		if (!TextUtils.isEmpty(appId)) {
			if (appId.startsWith(APPID_PREFIX)) {
				appId = appId.substring(APPID_PREFIX.length());
			}
		} else {
			appId = "";
		}
		return appId;
	}

	/**
	 * Looks up this app's own ApplicationInfo and returns the int meta-data under key, or
	 * defaultValue when the key is empty, a lookup step yields null or throws, or the bundle holds
	 * no int under key.
	 */
	public static int getIntPackageMeta(String key, int defaultValue) {
		if (TextUtils.isEmpty(key)){
			return defaultValue;
		}

		Context context = AppContextHolder.getContext();
		if (context == null) {
			return defaultValue;
		}
		PackageManager pm = context.getPackageManager();
		if (pm == null){
			return defaultValue;
		}
		ApplicationInfo ai = null;
		try{
			ai = pm.getApplicationInfo(PackageUtils3.getPackageName(), 128);
		} catch (PackageManager.NameNotFoundException | RuntimeException e) {
			AppLog.error(TAG, "get package meta failed.", e);
			return defaultValue;
		}

		if (ai == null){
			return defaultValue;
		}
		Bundle metaData = ai.metaData;
		if (metaData == null) {
			return defaultValue;
		}
		return metaData.getInt(key, defaultValue);
	}

	/**
	 * Mirrors getIntPackageMeta but returns an empty string on each failure path; an absent key
	 * still yields what Bundle.getString returns for it, which is null.
	 */
	public static String getPackageMeta(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		Context context = AppContextHolder.getContext();
		if (context == null) {
			return "";
		}
		PackageManager pm = context.getPackageManager();
		if (pm == null) {
			return "";
		}
		ApplicationInfo ai = null;
		try{
			ai = pm.getApplicationInfo(PackageUtils3.getPackageName(), 128);
		} catch (PackageManager.NameNotFoundException | RuntimeException e) {
			AppLog.error(TAG, "get package meta failed.", e);
			return "";
		}

		if (ai == null){
			return "";
		}
		Bundle metaData = ai.metaData;
		if (metaData == null) {
			return "";
		}
		return metaData.getString(key);
	}

	/**
	 * get the package name
	 */
	public static String getPackageName(){
		Context context = AppContextHolder.getContext();
		return context != null? context.getPackageName() : "";
	}

	/**
	 * get the uid of the application
	 *
	 * @return -1 represents getting uid failed
	 */
	public static int getUid() {
		// Any failure, including a null context raising a RuntimeException, is logged and gives
		// -1.
		try {
			Context context = AppContextHolder.getContext();
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							ApplicationInfo.FLAG_SYSTEM);
			return applicationInfo.uid;
		} catch (PackageManager.NameNotFoundException | RuntimeException e) {
			AppLog.error(TAG, "getUid exception", e);
		}
		return -1;
	}

	/**
	 * get the package version information
	 */
	public static int getVersionCode() {
		// Version of this app with 0 as fallback, served from versionCodeCache after the first
		// call.
		return getVersionCode(0);
	}

	/**
	 * get the package version information
	 */
	public static String getVersionName() {
		return getVersionName(getPackageName());
	}

	/**
	 * Used to check if package is installed for the input package name.
	 *
	 * @param packageName package name for this check
	 * @return whether the package is installed
	 */
	public static boolean isPackageInstalled(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		PackageManager pm = AppContextHolder.getContext().getPackageManager();
		if (pm == null) {
			return false;
		}
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 16384);
			return pi != null;
		} catch (PackageManager.NameNotFoundException | RuntimeException e) {
			return false;
		}
	}

	public static int getVersionCode(String packageName) {
		return getVersionCode(packageName, 0);
	}

	/**
	 * get the package version information
	 */
	public static String getVersionName(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return "";
		}
		PackageManager pm = AppContextHolder.getContext().getPackageManager();
		if (pm == null) {
			return "";
		}
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 16384);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException | RuntimeException e) {
			AppLog.error(TAG, TAG, e);
		}
		return "";
	}

	/**
	 * Returns the apk version number.
	 */
	public static int getVersionCode(String packageName, int defaultValue) {
		// Checks run in the order name, context, package manager, each logging a warning and
		// returning defaultValue; only a null name is rejected here, not an empty one.
		if (packageName == null) {
			AppLog.warn(TAG, "want to get current version code but no get packageName!");
			return defaultValue;
		}
		Context context = AppContextHolder.getContext();
		if (context == null) {
			AppLog.warn(TAG, "want to get current version code but no get application context!");
			return defaultValue;
		}
		PackageManager pm = context.getPackageManager();
		if (pm == null) {
			AppLog.warn(TAG, "want to get current version code but no get package manager!");
			return defaultValue;
		}
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 16384);
			AppLog.info(TAG, "find version for the package name, versionCode:" + pi.versionCode);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.error(TAG, "not find version for the package name:" + packageName);
		} catch (RuntimeException e) {
			AppLog.error(TAG, "RuntimeException, e=" + e.getMessage());
		}
		return defaultValue;
	}

	/**
	 * On a cache miss the lookup result, or defaultValue if it failed, is stored under the current
	 * package name, so a later call with another defaultValue still gets the first stored number.
	 */
	public static int getVersionCode(int defaultValue) {
		String packageName = getPackageName();
		Integer result = versionCodeCache.get(packageName);
		if (result == null) {
			result = getVersionCode(getPackageName(), defaultValue);
			versionCodeCache.put(packageName, result);
		}
		return result;
	}

	/**
	 * Returns the specified apk version number.
	 *
	 * @param pkgName     package name
	 * @param fingerPrint finger print
	 * @return version number
	 */
	public static int getVersionCode(String pkgName, String fingerPrint) {
		// Returns 0 for an empty name. With an empty fingerPrint no signature is checked and the
		// installed version code is returned; otherwise the installed package's SHA-256
		// fingerprint must equal fingerPrint, else 0 is returned with a warning.
		int versionCode = 0;
		if(StringUtils.isEmpty(pkgName)){
			AppLog.warn(TAG, "getVersionCode, packageName is empty!");
			return versionCode;
		}
		String realFingerPrint = "";
		if(StringUtils.isNotEmpty(fingerPrint)){
			realFingerPrint =ApkSignatureUtils.getSHA256FingerPrintByPackageName(AppContextHolder.getContext(), pkgName);
		}
		if ((StringUtils.isEmpty(fingerPrint)) || (StringUtils.isEqual(fingerPrint, realFingerPrint))) {
			versionCode = getVersionCode(pkgName);
		} else {
			AppLog.warn(TAG, "getVersionCode, different signatures!");
		}

		return versionCode;
	}
}
