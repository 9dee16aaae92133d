/*
 * Carries the network part of an ad query: connection type and carrier as ints, plmn and ip as
 * strings. Each value is both a public field and a getter/setter pair with no checks.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 网络信息
 */
@Keep
@VersionCode(793)
public class NetworkInfo {
	/**
	 * 连接类型
	 */
	public int connectType;
	/**
	 * 运营商类型
	 */
	public int carrier;
	/**
	 * 移动国家代码 + 移动网络代码
	 */
	public String plmn;
	/**
	 * ip地址,字符串类型
	 */
	public String ip;

	public int getCarrier() {
		return carrier;
	}

	public int getConnectType() {
		return connectType;
	}

	public String getIp() {
		return ip;
	}

	public String getPlmn() {
		return plmn;
	}

	public void setCarrier(int carrier) {
		this.carrier = carrier;
	}

	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPlmn(String plmn) {
		this.plmn = plmn;
	}

	@Override
	public String toString() {
		// Ints print bare and strings in single quotes, so unset ints print as 0 and unset strings
		// as 'null'.
		return "NetworkInfo{" +
				"connectType=" + connectType +
				", carrier=" + carrier +
				", plmn='" + plmn + '\'' +
				", ip='" + ip + '\'' +
				'}';
	}
}
