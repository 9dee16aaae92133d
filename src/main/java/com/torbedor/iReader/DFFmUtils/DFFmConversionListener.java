/*
 * Receives an audio conversion's result: success as a string or a string map, or failure.
 */
package com.torbedor.iReader.DFFmUtils;

import java.util.Map;

/**
 * 音频转换listener
 */
public interface DFFmConversionListener {

	/**
	 * 转换成功
	 * 
	 */
	void onConversionSuccess(String str);

	void onConversionSuccess(Map<String, String> map);
	
	/**
	 * 转换失败
	 * 
	 */
	void onConversionFailed();
}
