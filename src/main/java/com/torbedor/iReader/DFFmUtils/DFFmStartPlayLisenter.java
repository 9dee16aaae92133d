package com.torbedor.iReader.DFFmUtils;

/**
 * 开始播放listener 某些页面需要显示声音插件的时候动态显示
 */
public interface DFFmStartPlayLisenter {

	/**
	 * 播放状态改变
	 * 
	 * @param isRemoteOrLocal : 本地还是远程
	 * @param type : 上一次播放的插件类型
	 */
	void startPlay(int isRemoteOrLocal, int type);
}
