package com.torbedor.iReader.ad.agd.api;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 下载状态
 */
@Keep
@VersionCode(793)
public class DownloadStatus {
	/**
	 * 应用ID
	 */
	public String appId;
	/**
	 * 应用包名
	 */
	public String packageName;
	/**
	 * 应用类型
	 */
	public int appType;
	/**
	 * 下载状态
	 */
	public int status;
	/**
	 * 下载进度
	 */
	public int progress;
	/**
	 * 下载完成的最终状态
	 */
	public int finalStatus;
}
