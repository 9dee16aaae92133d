/*
 * Runs one shared countdown and passes each tick and the finish to every registered callback.
 * startClock sets a new duration and starts a CountDownTimer; pauseClock cancels it but keeps the
 * remaining time that onTick last stored, and continueClock starts a fresh timer from that
 * remainder. cancelClock clears both the flag and the remainder. The bound book id is kept apart
 * from the timer state.
 */
package unnamed;

import android.os.CountDownTimer;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.plugin.PluginRely;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Clock Manager.
 */
public class ClockManager {

    public interface ClockTimerCallback {
        void clockTimer(long ms);

        void clockTimerFinish();
    }

    /**
     * True from startClock or continueClock until the timer finishes or pauseClock or cancelClock
     * runs.
     */
    public boolean clocking;
    /**
     * Remaining milliseconds, updated on every tick; it is zero after a finish or cancelClock,
     * which makes isContinue return false.
     */
    public long clockingTime;
    public boolean started;

    public long bookId;

    public static ClockManager INSTANCE = new ClockManager();

    public CountDownTimer timer;
    public List<ClockTimerCallback> callbacks = new ArrayList<>();

    public static ClockManager getInstance() {
        return INSTANCE;
    }

    public void continueClock() {
        // The old timer is cancelled before a new one is built, so two timers never tick the same
        // callbacks at once.
        if (timer != null)
            timer.cancel();
        clocking = true;
        // With no time left, no timer is started, yet clocking is still left true.
        if (clockingTime > 0) {
            timer = new CountDownTimer(clockingTime, 1000) {

                @Override
                public void onFinish() {
                    clocking = false;
                    clockingTime = 0;
                    // Listeners are called in the order they were added; a listener added twice is
                    // called twice.
                    for (int i = 0; i < callbacks.size(); i++) {
                        callbacks.get(i).clockTimerFinish();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    clockingTime = millisUntilFinished;
                    for (int i = 0; i < callbacks.size(); i++) {
                        callbacks.get(i).clockTimer(millisUntilFinished);
                    }
                }
            };
            timer.start();
        }
    }

    public void pauseClock() {
        clocking = false;
        if (timer != null)
            timer.cancel();
    }

    public void startClock(long time) {
        if (timer != null)
            timer.cancel();
        clocking = true;
        this.clockingTime = time;
        if (clockingTime > 0) {
            // This timer ticks every 960 ms, while continueClock ticks every 1000 ms.
            timer = new CountDownTimer(clockingTime, 960) {

                @Override
                public void onFinish() {
                    clocking = false;
                    clockingTime = 0;
                    for (int i = 0; i < callbacks.size(); i++) {
                        callbacks.get(i).clockTimerFinish();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    clockingTime = millisUntilFinished;
                    clockingTime = millisUntilFinished;
                    for (int i = 0; i < callbacks.size(); i++) {
                        callbacks.get(i).clockTimer(millisUntilFinished);
                    }
                }
            };
            timer.start();
        }
    }

    public void addClockTimerCallback(ClockTimerCallback callback) {
        if (callback != null)
            callbacks.add(callback);
    }

    public void setClockingTime(long time) {
        clockingTime = time;
    }

    public void removeClockTimerCallback(ClockTimerCallback callback) {
        if (callback != null)
            callbacks.remove(callback);
    }

    public void cancelClock() {
        clocking = false;
        clockingTime = 0;
        if (timer != null)
            timer.cancel();
    }

    public long getClockingTime() {
        return clockingTime;
    }

    public boolean isContinue() {
        if (clockingTime > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void resetAlarmClock() {
        // Only the stored preference and the plugin alarm change here; the countdown and
        // clockingTime are left as they are.
        SPHelperTemp.getInstance().setInt("key_time_select", 4);
        PluginRely.startAlarmClock(0);
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    /**
     * A bookId of 0 means no book is bound, so isClockBookId(0) is false even though the ids
     * match.
     */
    public boolean isClockBookId(long bookId) {
        if (this.bookId == 0) {
            return false;
        }
        if (this.bookId == bookId) {
            return true;
        }
        return false;
    }
}
