/*
 * Defines the audiobook detail and playback entry points: opening the detail or player screen,
 * asking which book is playing and whether playback is on, and starting or stopping play.
 */
package com.huawei.reader.content.api;

import android.content.Context;

import com.huawei.reader.http.bean.PlayerInfo;

import unnamed.BaseService;
import unnamed.BookOpenParams;

/**
 * 有声书作品详情服务
 */
public interface IAudioBookDetailService extends BaseService {

    /**
     *
     * 有声详情跳转
     */
    boolean launchBookDetailActivity(Context activity, BookOpenParams bookOpenParams);

    /**
     *
     * 有声详情跳转
     */
    void launchAudioPlayActivity(Context context, PlayerInfo playerInfo, String cpBookId);

    /**
     * 关闭继续阅读栏
     */
    void closeContinueReadBar();

    // 获取正在播放的书籍id
    String getCurrentPlayBookId();

    // 判断当前是否处于播放状态
    boolean isPlaying();

    String getTopAudioBookId();

    // 快速播放，直接跳转播放器播放
    void startQuickPlay(Context context);

    /**
     * Takes no argument, so which content plays is left to the implementation's own state.
     */
    void playCurrent();

    /**
     * 停止播放
     */
    void stopPlay();
}
