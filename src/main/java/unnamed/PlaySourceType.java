/*
 * Tags where a playback request came from: the speech assistant or the player.
 */
package unnamed;

public enum PlaySourceType {
    /**
     * 语音助手
     */
    SPEECH,
    /**
     * 播放器
     */
    PLAYER
}
