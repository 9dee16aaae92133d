/*
 * Copies an ad SDK AppInfo's app details into public, Serializable fields while keeping the
 * original object, so callers can read plain values and still recover the source. wrapper builds
 * the copy and reverse hands back the kept AppInfo.
 */
package com.huawei.ad.bean;

import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.torbedor.iReader.reject.VersionCode;

import java.io.Serializable;

@VersionCode(763)
public class AppInfoWrapper implements Serializable {
	public String appName;
	public String packageName;
	public String versionCode;
	public String iconUrl;
	public String downloadUrl;
	public String safeDownloadUrl;
	public long fileSize;
	public String sha256;
	public String uniqueId;
	public String intentUri;
	public AppInfo appInfo;

	/**
	 * Returns the stored AppInfo itself, not a rebuilt one; a null wrapper throws
	 * NullPointerException.
	 */
	public static AppInfo reverse(AppInfoWrapper appInfoWrapper) {
		return appInfoWrapper.appInfo;
	}
	
	/**
	 * Each getter is read once here, so the fields are snapshots taken at wrap time; a null
	 * argument throws NullPointerException on the first getter call.
	 */
	public static AppInfoWrapper wrapper(AppInfo appInfo) {
		AppInfoWrapper iconwraper = new AppInfoWrapper();
		iconwraper.appInfo = appInfo;
		iconwraper.uniqueId=appInfo.getUniqueId();
		iconwraper.appName = appInfo.getAppName();
		iconwraper.packageName = appInfo.getPackageName();
		iconwraper.versionCode = appInfo.getVersionCode();
		iconwraper.iconUrl = appInfo.getIconUrl();
		iconwraper.downloadUrl = appInfo.getDownloadUrl();
		iconwraper.safeDownloadUrl = appInfo.getSafeDownloadUrl();
		iconwraper.fileSize = appInfo.getFileSize();
		iconwraper.sha256 = appInfo.getSha256();
		iconwraper.intentUri = appInfo.getIntentUri();
		return iconwraper;
	}

}
