package com.torbedor.iReader.DFFmUtils;

/**
 * 音频播放条显示隐藏listener
 */
public interface DFFMinibarVisibleListener {

	/**
	 * 音频播放条隐藏显示
	 * 
	 * @param b
	 */
	void onVisivleChanged(Boolean b);
}
