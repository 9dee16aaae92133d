/*
 * Assembles one ad query request from a request id, an API version and four nested parts: ad slot,
 * device, network and media info. Setters store the references as given, with no checks or copies.
 * toString nests each part's own string, so the whole request logs on one line.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 广告查询请求
 */
@Keep
@VersionCode(793)
public class QueryRequestBean {
	/**
	 * 本次服务的请求ID
	 */
	public String requestId;
	/**
	 * 广告API版本号
	 */
	public String apiVersion;
	/**
	 * 广告位信息
	 */
	public AdSlot adSlot;
	/**
	 * 手机端信息
	 */
	public DeviceInfo deviceInfo;
	/**
	 * 网络信息
	 */
	public NetworkInfo networkInfo;
	/**
	 * 媒体信息
	 */
	public MediaInfo mediaInfo;

	public AdSlot getAdSlot() {
		return adSlot;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public MediaInfo getMediaInfo() {
		return mediaInfo;
	}

	public NetworkInfo getNetworkInfo() {
		return networkInfo;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setAdSlot(AdSlot adSlot) {
		this.adSlot = adSlot;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setMediaInfo(MediaInfo mediaInfo) {
		this.mediaInfo = mediaInfo;
	}

	public void setNetworkInfo(NetworkInfo networkInfo) {
		this.networkInfo = networkInfo;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	@Override
	public String toString() {
		// Only requestId and apiVersion are wrapped in quotes; the nested parts, and any part left
		// null, are appended bare through string concatenation, so a missing part shows as null.
		return "QueryRequestBean{" +
				"requestId='" + requestId + '\'' +
				", apiVersion='" + apiVersion + '\'' +
				", adSlot=" + adSlot +
				", deviceInfo=" + deviceInfo +
				", networkInfo=" + networkInfo +
				", mediaInfo=" + mediaInfo +
				'}';
	}
}
