/*
 * Callback contract for voice playback of a ChapterBean: state changes, preparation, position,
 * buffering, completion and errors. It also covers requests to load play and fee tasks, their
 * completion, cancellation, and an integer weight read and set through getWeight and setWeight.
 */
package unnamed;

import com.torbedor.iReader.voice.entity.ChapterBean;

/**
 * 监听播放器事件的接口
 */
public interface VoicePlayerListener {

    /**
     * 播放器的回调信息
     */
    void onPlayerStateChanged(ChapterBean mb, String type, int errorCode);

    /**
     * 媒体数据加载完成准备开始播放
     */
    void onMediaParepared(ChapterBean mb, int duration);

    /**
     * 播放进度
     */
    void onPlayPositionChanged(ChapterBean wrapper, int progress);

    void onBufferingProgressChanged(ChapterBean wrapper, int progress);

    /**
     * 播放完毕
     */
    void onCompletion(ChapterBean wrapper);

    /**
     * 播放异常
     */
    void onMediaError(int errorType, int errorCode, Exception e);

    void loadPlayTasker(int type, int chapterIndex);

    void loadFeeTasker(ChapterBean chapter);

    void loadFeeTaskerFinish(ChapterBean mb);

    void loadPlayTaskerFinish(ChapterBean mb, String voiceInfo);

    void cancel(int tType, int taskIndex);

    int getWeight();

    void setWeight(int weight);

}
