package com.torbedor.iReader.DFFmUtils;

/**
 * 下拉状态Listener
 * 
 */
public interface DFFmPullStatusListener {
	/**
	 * 下拉距离
	 * 
	 * @param g:下拉距离 ,为0表示最初状态
	 */
	void onPullDown(int g);
}
