package com.torbedor.iReader.ad.agd.api;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 网络监听，注意若出错则返回errorCode
 */
@Keep
@VersionCode(793)
public interface NetListener<T> {
	/**
	 * 失败
	 *
	 * @param errorCode 错误码
	 */
	void onFail(int errorCode);

	/**
	 * 成功
	 *
	 * @param result 响应对象
	 */
	void onSuccess(T result);
}
