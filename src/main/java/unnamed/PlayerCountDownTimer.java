/*
 * Runs one process-wide playback sleep timer. startTimer either cancels the countdown or restarts
 * an Android CountDownTimer for the chosen duration with one-second ticks. When the countdown
 * ends, it pauses the player and resets. Listeners registered under a tag receive tick, finish and
 * cancel callbacks, and remindSeconds keeps the last remaining seconds for polling; startTimer and
 * stopTimer serialize on lock.
 */
package unnamed;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PlayerCountDownTimer {
    private static final PlayerCountDownTimer INSTANCE = new PlayerCountDownTimer();

    /**
     * The one playback countdown (the sleep timer) that the player views and the timer dialog share.
     */
    public static PlayerCountDownTimer getInstance() {
        return INSTANCE;
    }

    /**
     * One listener per tag; the concurrent map lets callbacks iterate while tags are added or
     * removed.
     */
    public ConcurrentHashMap<String, CountTimerListener> listeners = new ConcurrentHashMap<>();

    // 剩余的计时，秒
    public long remindSeconds = 0L;

    public CountDownTimer timer;

    public TimeDuration timerValue = TimerUtils.getDefaultTimer();

    public final Object lock = new Object();

    /**
     * 更新计时定时器
     *
     * @param nextTimer timer
     */
    private void restartTimer(TimeDuration nextTimer) {
        // The old countdown is cancelled first, so two countdowns never run at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timerValue = nextTimer;

        if (TimerUtils.isCancelTimerItem(nextTimer)) {
            resetTimer();
        } else {
            long timerMillis = getTimerMillis();
            // Seeded before start so getRemindSeconds has a value at once; for example, 1,800,000
            // ms gives 1800.
            this.remindSeconds = TimeUnit.MILLISECONDS.toSeconds(timerMillis);
            timer = createCountDownTimer(timerMillis);
            timer.start();
            TimerUtils.saveTimerState(timerValue);
        }
    }

    private CountDownTimer createCountDownTimer(long timerMillis) {
        return new CountDownTimer(timerMillis, 1000L) {
            @Override
            public void onFinish() {
                CommonPlayerProxy.getInstance().pause();
                // stopTimer resets through resetTimer, so listeners get onCountTimerCancel before
                // onCountTimerFinish, and the saved timer state is cleared.
                stopTimer();
                remindSeconds = 0L;
                for (CountTimerListener next : listeners.values()) {
                    next.onCountTimerFinish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so 1999 ms remaining reports 1.
                remindSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                for (CountTimerListener next : listeners.values()) {
                    next.onCountTimerTick(remindSeconds);
                }
            }
        };
    }

    private long getTimerMillis() {
        return TimerUtils.getTimerItemMillis(timerValue);
    }

    /**
     * Also reached from restartTimer for the cancel item and from onFinish; it restores the
     * default timer value and clears the saved state.
     */
    private void resetTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        remindSeconds = 0L;
        timerValue = TimerUtils.getDefaultTimer();
        TimerUtils.resetTimerState();
        for (CountTimerListener next : listeners.values()) {
            next.onCountTimerCancel();
        }
    }

    /**
     * An empty tag is ignored, and the same instance under its own tag is a no-op. A different
     * listener replaces the old one via remove, then putIfAbsent.
     */
    public void addCountTimerListener(String tag, @NonNull CountTimerListener countTimerListener) {
        if (TextUtils.isEmpty(tag)) {
            AppLog2.info3("Content_Common_Play_PlayerCountDownTimer", "addCountTimerListener tag is null");
            return;
        }
        CountTimerListener countTimerListener1 = this.listeners.get(tag);
        if (countTimerListener1 != null) {
            if (countTimerListener1 == countTimerListener) {
                AppLog2.info3("Content_Common_Play_PlayerCountDownTimer", "addCountTimerListener listener repeat");
                return;
            }
            this.listeners.remove(tag);
        }
        this.listeners.putIfAbsent(tag, countTimerListener);
    }

    public long getRemindSeconds() {
        return remindSeconds;
    }

    public TimeDuration getTimerValue() {
        return timerValue;
    }

    public void removeCountTimerListener(String tag) {
        if (TextUtils.isEmpty(tag)) {
            AppLog2.info3("Content_Common_Play_PlayerCountDownTimer", "removeCountTimerListener tag = null");
            return;
        }

        this.listeners.remove(tag);
    }

    public void startTimer(TimeDuration nextTimer) {
        synchronized (lock) {
            restartTimer(nextTimer);
        }
    }

    public void stopTimer() {
        synchronized (lock) {
            resetTimer();
        }
    }
}
