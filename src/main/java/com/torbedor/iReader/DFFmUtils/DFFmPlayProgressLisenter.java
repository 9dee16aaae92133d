package com.torbedor.iReader.DFFmUtils;

/**
 * 播放进度Lisenter
 */
public interface DFFmPlayProgressLisenter {

	/**
	 * 播放进度
	 * 
	 * @param program : 节目id
	 * @param currentPosition :当前播放到的时间
	 * @param duration : 当前总时长
	 */
	void onProgress(long program, long currentPosition, long duration);

}
