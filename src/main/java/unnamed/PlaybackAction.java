package unnamed;

/**
 * 播放Action
 *
 */
public enum PlaybackAction {
    /**
     * 继续播放
     */
    RESUME,

    /**
     * seek到某个时间点播放
     */
    SEEK_TO,

    /**
     * 切换播放项
     */
    CHANGE
}
