/*
 * Pairs an ad event name with the link reported for that event; both are public strings read and
 * written directly by the getters and setters.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 广告事件
 */
@Keep
@VersionCode(798)
public class TrackUrl {
	/**
	 * 事件名称
	 */
	public String event;
	/**
	 * 上报链接
	 */
	public String trackUrl;

	public String getEvent() {
		return event;
	}

	public String getTrackUrl() {
		return trackUrl;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}
}
