/*
 * Describes one video asset of an ad: the material url, a cover image url with its width and
 * height, a sha256 check string, the size, the play duration and a ratio field. Each value is a
 * public field mirrored by a getter and setter that store values as given.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 视频信息
 */
@Keep
@VersionCode(798)
public class Video {
	/**
	 * 视频素材地址
	 */
	public String url;
	/**
	 * 视频封面图url
	 */
	public String coverUrl;
	/**
	 * 视频封面图宽
	 */
	public int coverWidth;
	/**
	 * 视频封面图高
	 */
	public int coverHeight;
	/**
	 * 素材的校验码
	 */
	public String sha256;
	/**
	 * 视频素材大小
	 */
	public long size;
	/**
	 * 素材的播放时长
	 */
	public long duration;
	/**
	 * 视频宽高比
	 */
	public int ration;

	public int getCoverHeight() {
		return coverHeight;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public int getCoverWidth() {
		return coverWidth;
	}

	/**
	 * duration and size are long, so they can hold values beyond the int range; this class does
	 * not fix their units.
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * ration is an int, so a width-to-height ratio stored here can only be a whole number; it is 0
	 * until set.
	 */
	public int getRation() {
		return ration;
	}

	public String getSha256() {
		return sha256;
	}

	public long getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public void setCoverHeight(int coverHeight) {
		this.coverHeight = coverHeight;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setCoverWidth(int coverWidth) {
		this.coverWidth = coverWidth;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setRation(int ration) {
		this.ration = ration;
	}

	public void setSha256(String sha256) {
		this.sha256 = sha256;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
