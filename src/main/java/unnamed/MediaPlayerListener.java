package unnamed;

/**
 * 播放器
 */
public interface MediaPlayerListener {
    //播放器准备完毕
    void onParepared(int duration);

    //播放器播放过程中的进度
    void onPlayPositionChanged(int totalPosition, int duration, int secondProgeress);

    //播放完成
    void onCompletion(final int position);

    //播放器发生错误
    void onMediaError(Exception e);

    //播放器缓冲状态变化
    void onBufferingProgressChanged(int percent);

    //播放器播放状态变化
    void onPlayerStateChanged(int stateCode);
}
