/*
 * Holds an ad query response: the echoed request id, a return code and description, a defaultData
 * int and a list of AdInfos. Fields are public and the accessors pass them straight through, so
 * getAdInfos returns the stored list itself, or null if it was never set.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 广告查询响应
 */
@Keep
public class QueryResultBean {
	/**
	 * 请求ID
	 */
	public String requestId;
	/**
	 * 返回状态码
	 */
	public int rtnCode;
	/**
	 * 返回描述
	 */
	public String rtnDesc;
	/**
	 * 默认数据
	 */
	public int defaultData;
	/**
	 * 广告信息
	 */
	public List<AdInfos> adInfos;

	public List<AdInfos> getAdInfos() {
		return adInfos;
	}

	public int getDefaultData() {
		return defaultData;
	}

	public String getRequestId() {
		return requestId;
	}

	public int getRtnCode() {
		return rtnCode;
	}

	public String getRtnDesc() {
		return rtnDesc;
	}

	public void setAdInfos(List<AdInfos> adInfos) {
		this.adInfos = adInfos;
	}

	public void setDefaultData(int defaultData) {
		this.defaultData = defaultData;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setRtnCode(int rtnCode) {
		this.rtnCode = rtnCode;
	}

	public void setRtnDesc(String rtnDesc) {
		this.rtnDesc = rtnDesc;
	}
}
