/*
 * Integer codes for player states; values are not contiguous, with no constant for 5 or 7 to 9.
 */
package com.torbedor.iReader.voice.media;

/**
 * 播放器状态
 */
public class PlayerState {

	public static final int STOPED = 0;
	public static final int PREPARING = 1;
	public static final int PREPARED = 2;
	public static final int PLAYING = 3;
	public static final int PAUSED = 4;
	public static final int MOBILE_NETWORK_PAUSE = 6;
	public static final int CHANGEACCOUNT = 10;
}
