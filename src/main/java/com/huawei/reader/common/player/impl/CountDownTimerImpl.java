/*
 * Runs a countdown of one of several fixed lengths, reports the remaining seconds to listeners
 * keyed by tag, and calls a player callback when the time runs out. startTimer stores the chosen
 * TimerValue under "user_sp"/"key_play_timer_range", turns it into milliseconds through
 * getTimerValue and starts an Android CountDownTimer that ticks once a second. onTick keeps the
 * remaining seconds in untilFinished, so a listener added mid-countdown gets the current value at
 * once. stopTimer and the timer's own finish both reset mTimer, timeValue, untilFinished and the
 * stored value, then send listeners a cancel or a finish event.
 */
package com.huawei.reader.common.player.impl;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.common.player.ICountDownTimer;
import com.huawei.reader.common.player.listener.ICountDownPlayerCallback;
import com.huawei.reader.common.player.listener.ICountTimerListener;

import java.util.Collection;
import java.util.HashMap;

/**
 * 定时器实现类
 *
 */
public class CountDownTimerImpl implements ICountDownTimer {

    public static final String TAG = "Player_CountDownTimerImpl";

    /**
     * Tick period in milliseconds, and also the divisor that turns the remaining milliseconds into
     * whole seconds in onTick.
     */
    public static final long INTERVAL = 1000L;

    /**
     * Marks untilFinished as "no countdown running"; while it is set, addCountTimerListener skips
     * the immediate tick.
     */
    public static final long TIMEINIT = -1L;

    /**
     * Countdown lengths in milliseconds for the TimerValue cases; for example, 900000 ms is 15
     * minutes and 5400000 ms is 90 minutes.
     */
    public static final long ONEQUATER = 900000L;

    public static final long TWOQUATER = 1800000L;

    public static final long THREEQUATER = 2700000L;

    public static final long FOURQUATER = 3600000L;

    public static final long SIXQUATER = 5400000L;

    /**
     * The running countdown, or null when none runs; startTimer cancels the old one before
     * replacing it.
     */
    public CountDownTimer mTimer;

    /**
     * Holds one listener per tag; adding under a tag that is already present replaces the earlier
     * listener.
     */
    public HashMap<String, ICountTimerListener> listeners = new HashMap<>();

    /**
     * Whole seconds left as last reported by onTick, or TIMEINIT.
     */
    public long untilFinished = TIMEINIT;

    public TimerValue timeValue = TimerValue.CANCEL_QUARTER;

    public ICountDownPlayerCallback countDownPlayerCallback;

    @Override
    public void addCountTimerListener(String tag, ICountTimerListener listener) {
        if (TextUtils.isEmpty(tag) || listener == null) {
            Logger.i(TAG, "addCountTimerListener tag or listener is null");
            return;
        }
        // Adding the same instance under the same tag again does nothing, so that listener does
        // not get a second immediate tick.
        if (listeners.containsKey(tag)) {
            ICountTimerListener oldListener = listeners.get(tag);
            if (oldListener == listener) {
                Logger.i(TAG, "listener repeat");
                return;
            }
            listeners.remove(tag);
        }
        listeners.put(tag, listener);

        // A listener that joins late gets the last known remaining seconds right away instead of
        // waiting up to one INTERVAL.
        if (untilFinished != TIMEINIT) {
            listener.onCountTimerTick(untilFinished);
        }
    }

    @Override
    public void removeCountTimerListener(@NonNull String tag) {
        if (TextUtils.isEmpty(tag)) {
            Logger.i(TAG, "removeCountTimerListener tag = null");
            return;
        }

        if (listeners.containsKey(tag)) {
            listeners.remove(tag);
        }
    }

    @Override
    public void startTimer(TimerValue timerValue) {
        // Cancelling first leaves only one countdown sending ticks; CountDownTimer.cancel does not
        // call onFinish, so listeners get no finish event for the replaced countdown.
        if (mTimer != null) {
            Logger.i(TAG, "timer exist,cancel and start new timer"); // 重复定义的计时操作
            mTimer.cancel();
        }
        this.timeValue = timerValue;
        // The value is stored before the zero check; for a value with no duration, stopTimer then
        // overwrites it with CANCEL_QUARTER.
        SPStoreUtil.put("user_sp", "key_play_timer_range", timeValue);
        long time = getTimerValue(timeValue);
        // Any value that getTimerValue does not match, such as CANCEL_QUARTER, gives 0 and turns
        // this call into a stop that also fires onCountTimerCancel.
        if (time == 0L) {
            stopTimer();
            return;
        }
        mTimer = new CountDownTimer(time, INTERVAL) {
            @Override
            public void onFinish() {
                // Clears the state so that later listeners get no stale tick and getTimerValue
                // reports CANCEL_QUARTER.
                untilFinished = TIMEINIT;
                for (ICountTimerListener listener : listeners.values()) {
                    listener.onCountTimerFinish();
                }
                if (countDownPlayerCallback != null) {
                    countDownPlayerCallback.onTimerFinish();
                }
                mTimer = null;
                timeValue = TimerValue.CANCEL_QUARTER;
                SPStoreUtil.put("user_sp", "key_play_timer_range", timeValue);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Collection<ICountTimerListener> clientListeners = listeners.values();
                // Integer division truncates; for example, 899400 ms left gives 899 seconds.
                long second = millisUntilFinished / INTERVAL;
                untilFinished = second;
                for (ICountTimerListener listener : clientListeners) {
                    listener.onCountTimerTick(second);
                }
            }
        };
        mTimer.start();
    }

    @Override
    public void stopTimer() {
        Logger.i(TAG, "stopTimer");
        if (mTimer != null) {
            Logger.i(TAG, "Timer schedule cancelled");
            mTimer.cancel();
        }
        // The reset runs whether or not a timer existed, so a stop with nothing running still
        // clears the stored value and notifies listeners.
        mTimer = null;
        timeValue = TimerValue.CANCEL_QUARTER;
        untilFinished = TIMEINIT;
        SPStoreUtil.put("user_sp", "key_play_timer_range", timeValue);

        Collection<ICountTimerListener> clientListeners = listeners.values();
        if (CollectionUtils.isEmpty(clientListeners)) {
            Logger.w(TAG, "no timer listener");
            return;
        }

        for (ICountTimerListener listener : clientListeners) {
            if (listener != null) {
                listener.onCountTimerCancel();
            }
        }
    }

    @Override
    public TimerValue getTimerValue() {
        return this.timeValue;
    }

    /**
     * Maps a TimerValue to its countdown length in milliseconds; values outside the listed cases
     * return 0, which startTimer treats as a stop.
     */
    public static long getTimerValue(TimerValue value) {
        long time = 0;
        switch (value) {
            case ONE_QUARTER:
                time = ONEQUATER;
                break;
            case TWO_QUARTER:
                time = TWOQUATER;
                break;
            case THREE_QUARTER:
                time = THREEQUATER;
                break;
            case FOUR_QUARTER:
                time = FOURQUATER;
                break;
            case SIX_QUARTER:
                time = SIXQUATER;
                break;
            default:
                time = 0L;
                break;
        }
        return time;
    }

    /**
     * The callback may be null, because onFinish checks for null before calling it.
     */
    public CountDownTimerImpl(ICountDownPlayerCallback countDownPlayerCallback) {
        this.countDownPlayerCallback = countDownPlayerCallback;
    }
}
