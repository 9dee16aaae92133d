package com.huawei.reader.common.player.listener;

/**
 * 定时结束
 */
public interface ICountDownPlayerCallback {

    /**
     * 定时结束回调
     */
    void onTimerFinish();
}
