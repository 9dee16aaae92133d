package com.huawei.reader.common.player.listener;

/**
 * 定时器回调
 */
public interface ICountTimerListener {

    /**
     * 定时结束回调
     */
    void onCountTimerFinish();

    /**
     * 定时取消回调
     */
    void onCountTimerCancel();

    /**
     * 定时中回调
     * 
     * @param second 定时剩余时间
     */
    void onCountTimerTick(long second);
}
