package com.torbedor.iReader.DFFmUtils;

import android.os.Bundle;

/**
 * 音频播放状态改变listener
 *
 */
public interface DFFmPlayStateChangeLisenter {

	/**
	 * 播放状态改变
	 * 
	 * @param status : 播放状态
	 * @param b: 附加数据
	 */
	void onPlayerStatusChanged(int status, Bundle b);

	/**
	 * 播放进度
	 * 
	 * @param program : 节目id
	 * @param b: 附加数据
	 */
	void onProgress(long program, Bundle b);

	/**
	 * 播放缓冲进度
	 * 
	 * @param per : 缓冲进度
	 * @param bundle: 附加数据
	 */
	void onBufferingProgressChanged(int per, Bundle bundle);

	/**
	 * 播放状态改变 当前播放器是否在载入中
	 * 
	 * @param status : 是否在载入中
	 * @param bundle: 附加数据
	 */
	void onPlayerLoading(boolean status, Bundle bundle);
}
