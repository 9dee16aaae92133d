package unnamed;

/**
 * 播放状态监听者
 *
 */
public interface PlayStateListener {
    /**
     * 开始播放
     */
    void onPlayStart();

    /**
     * 播放暂停
     */
    void onPlayPause();

    /**
     * 退出播放
     */
    void onPlayExit();
}
