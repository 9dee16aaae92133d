/*
 * Holds the media package name and version for an ad query as two public strings with plain
 * getters and setters. QueryRequestBean carries one instance, and toString prints both values in
 * single quotes, so an unset value shows as 'null'.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 媒体信息
 */
@Keep
@VersionCode(793)
public class MediaInfo {
	/**
	 * 媒体包名
	 */
	public String mediaPkgName;
	/**
	 * 媒体版本号
	 */
	public String mediaVersion;

	public String getMediaPkgName() {
		return mediaPkgName;
	}

	public String getMediaVersion() {
		return mediaVersion;
	}

	public void setMediaPkgName(String mediaPkgName) {
		this.mediaPkgName = mediaPkgName;
	}

	public void setMediaVersion(String mediaVersion) {
		this.mediaVersion = mediaVersion;
	}

	@Override
	public String toString() {
		return "MediaInfo{" +
				"mediaPkgName='" + mediaPkgName + '\'' +
				", mediaVersion='" + mediaVersion + '\'' +
				'}';
	}
}
