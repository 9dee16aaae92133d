package com.huawei.reader.content.service;

/**
 * Playback states. Reordering them changes their ordinal() values.
 */
public enum PlayStatus
{

    IDLE, // 空闲
    LOADING, // 加载中
    PLAYING, // 播放中
    PAUSE, // 暂停
    STOP; // 停止
}
