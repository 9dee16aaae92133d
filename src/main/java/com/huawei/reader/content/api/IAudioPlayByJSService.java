package com.huawei.reader.content.api;

import com.huawei.reader.http.bean.PlayerInfo;

import unnamed.BaseService;
import unnamed.IntCallback;

/**
 * 通过js播放音频书的服务
 */
public interface IAudioPlayByJSService extends BaseService {
    /**
     * 播放访问JS播放请求
     */
    void play(String bookId, String chapterId);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 获取当前播放状态，用于JS接口暴露
     */
    int getPlayStatus();

    /**
     * 获取书籍ID，用于JS接口暴露
     */
    String getBookId();

    /**
     * 获取章节ID，用于JS接口暴露
     */
    String getChapterId();

    /**
     * 获取章节总时长，用于JS接口暴露
     */
    int getTotal();

    /**
     * 获取章节播放进度，用于JS接口暴露
     */
    int getOffset();

    /**
     * 获取当前播放器类型，用于JS接口暴露
     */
    String getPlayerType();

    /**
     * 获取播放信息，方便调试接口暴露
     */
    PlayerInfo getPlayInfo();

    /**
     * js播放器状态的监听器，播放状态变化的监听
     *
     * @param playerStateListener 播放状态监听器
     */
    void addPlayerStatus(IntCallback playerStateListener);
}
