package com.huawei.reader.content.impl.speech.player.callback;

import com.huawei.reader.http.bean.TTSMlConfig;

import unnamed.BaseService;
import unnamed.PlayerState2;
import unnamed.SpeechPlaybackSession;
import unnamed.TtsConfig;

/**
 * 听书播放 开放接口
 */
public interface ISpeechPlayerControl extends BaseService {
    /**
     * 播放章节
     *
     * @param speechInfo 听书章节
     */
    void play(SpeechPlaybackSession speechInfo);

    /**
     * 继续播放
     */
    void resume();

    /**
     * 暂停
     */
    void pause();

    /**
     * 停止播放
     *
     * @param keepProgress 保持当前页面的进度
     */
    void stop(boolean keepProgress);

    /**
     * 更新进度
     *
     * @param currentTime 更新进度
     */
    void seekTo(int currentTime);

    /**
     * 播放下一章
     *
     * @param speechInfo 听书章节
     */
    void autoPlayNext(SpeechPlaybackSession speechInfo);

    /**
     * 更新播发速度
     *
     * @param speed 速度参数
     */
    void setSpeed(float speed);

    /**
     * 跳转到目标章节
     *
     * @param speechInfo 听书章节
     */
    void jumpToTargetChapter(SpeechPlaybackSession speechInfo);

    /**
     * 设置发音人
     *
     * @param person 发音人
     */
    void setPerson(String person);

    /**
     * 获取单前播发语种信息
     *
     * @return 语种
     */
    String getLanguage();

    /**
     * 获取playerState状态
     *
     * @return 播放 状态
     */
    PlayerState2 getPlayerStatus();

    /**
     * 获取播放模式
     *
     * @return 播放模式
     */
    TTSMlConfig.TtsModeType getSpeechMode();

    /**
     * 切换播放模式
     */
    void modeSwitching();

    /**
     * 获取当前音色配置信息
     *
     * @return 配置
     */
    TtsConfig getMLTtsConfig();

    /**
     * 判断是否在播放
     *
     * @return true 播放中
     */
    boolean isPlaying();

    /**
     * 暂停取消进度报告
     */
    void cancelProgressMsg();

    /**
     * 听书的清除进度
     */
    void clearProgress();

    /**
     * 释放资源
     */
    void onRelease();
}
