/*
 * Copies an SDK ImageInfo's url, size, hash and type into a Serializable wrapper and keeps the
 * source for reverse. Only url is written by fastjson; every other field is marked serialize =
 * false and stays out of JSON output.
 */
package com.huawei.ad.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.torbedor.iReader.reject.VersionCode;

import java.io.Serializable;

@VersionCode(763)
public class ImageInfoWrapper implements Serializable {
	@JSONField(serialize = false)
	public ImageInfo imageInfo;
	public String url;
	@JSONField(serialize = false)
	public int width=0;
	@JSONField(serialize = false)
	public int height=0;
	@JSONField(serialize = false)
	public String sha256;
	@JSONField(serialize = false)
	public String imageType;
	
	@VersionCode(763)
	public static ImageInfo reverse(ImageInfoWrapper imageInfoWrapper) {
		return imageInfoWrapper.imageInfo;
	}
	
	/**
	 * A null argument throws NullPointerException on the first getter call.
	 */
	public static ImageInfoWrapper wrapper(ImageInfo imageInfo) {
		ImageInfoWrapper iconwraper = new ImageInfoWrapper();
		iconwraper.imageInfo = imageInfo;
		iconwraper.url = imageInfo.getUrl();
		iconwraper.width = imageInfo.getWidth();
		iconwraper.height = imageInfo.getHeight();
		iconwraper.sha256 = imageInfo.getSha256();
		iconwraper.imageType = imageInfo.getImageType();
		return iconwraper;
	}
}
