package com.huawei.reader.common.player;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.listener.ICountTimerListener;

/**
 * 计时器接口
 *
 */
public interface ICountDownTimer {

    /**
     * 启动倒计时
     *
     * @param value 结束分钟数
     */
    void startTimer(TimerValue value);

    /**
     * 停止倒计时
     *
     */
    void stopTimer();

    /**
     * 获取当前计时器的倒计时信息
     *
     * @return 计时信息
     */
    TimerValue getTimerValue();

    /**
     * 注册计时监听器
     *
     * @param key 调用者标志
     * @param timerListener 监听器
     */
    void addCountTimerListener(String key, @NonNull ICountTimerListener timerListener);

    /**
     * 移除计时监听器
     *
     * @param key 调用者标志
     */
    void removeCountTimerListener(String key);

    /**
     * 定时器数据单位
     *
     */
    enum TimerValue {
        /**
         * startTimer takes one of these constants, not a raw minute count. Reordering them changes
         * ordinal() and any stored ordinal.
         */
        ONE_QUARTER,TWO_QUARTER,THREE_QUARTER,FOUR_QUARTER,SIX_QUARTER,CANCEL_QUARTER
    }

}
