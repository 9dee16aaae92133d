/*
 * Counts down from millisInFuture in steps of countDownInterval on the main looper, reporting each
 * remaining time and each status change to one listener. start moves WAITING to GOING, pause and
 * resume switch between GOING and PAUSED, stop returns GOING to WAITING, and reset returns
 * FINISHED to WAITING. Calls made in any other status do nothing. Every transition goes through
 * setStatus. tickTask posts itself again each interval until the remaining time reaches zero.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class CountDownTimer2 {
    public interface CountDownListener {
        void onTicked(long remainingTime);
        void onStatusChange(CountDownStatus oldStatus, CountDownStatus newStatus);
    }

    public void pause() {
        synchronized (this) {
            if (status == CountDownStatus.GOING) {
                setStatus(CountDownStatus.PAUSED);
                handler.removeCallbacks(tickTask);
            }
        }
    }

    public void reset() {
        synchronized (this) {
            if (status == CountDownStatus.FINISHED) {
                setStatus(CountDownStatus.WAITING);
            }
        }
    }

    public void resume() {
        synchronized (this) {
            if (status == CountDownStatus.PAUSED) {
                setStatus(CountDownStatus.GOING);
                // remainingTime is kept as it was at pause, so counting continues from there
                // instead of restarting.
                handler.post(tickTask);
            }
        }
    }

    public void setOnCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        synchronized (this) {
            if (status == CountDownStatus.WAITING) {
                setStatus(CountDownStatus.GOING);
                // Only start reloads the full duration, so stop followed by start begins again
                // from millisInFuture.
                remainingTime = millisInFuture;
                handler.post(tickTask);
            }
        }
    }

    public void stop() {
        synchronized (this) {
            if (status == CountDownStatus.GOING) {
                setStatus(CountDownStatus.WAITING);
                handler.removeCallbacks(tickTask);
            }
        }
    }

    public enum CountDownStatus {
        WAITING,//初始等待状态
        GOING,//启动计时
        PAUSED,//暂停计时
        FINISHED;//计时终结
    }

    public final long countDownInterval;
    public CountDownListener listener;
    public final long millisInFuture;
    public long remainingTime;
    public CountDownStatus status = CountDownStatus.WAITING;

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        super();
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public CountDownStatus getStatus() {
        return status;
    }

    public void setStatus(CountDownStatus status) {
        synchronized (this) {
            // Setting the same status again fires no callback; during onStatusChange, this.status
            // still holds the old value.
            if (this.status != status) {
                if (listener != null) {
                    listener.onStatusChange(this.status, status);
                }
                this.status = status;
            }
        }
    }

    public Handler handler = new Handler(Looper.getMainLooper());

    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Example: millisInFuture 3000 and interval 1000 give ticks reporting 3000, 2000 and
            // 1000, then the fourth run finds 0 and finishes. A duration of 2500 reports 2500,
            // 1500 and 500, then finishes on -500.
            if (remainingTime <= 0) {
                setStatus(CountDownStatus.FINISHED);
                return;
            }

            // The next run is scheduled before the listener call and the decrement, so the
            // interval is measured from the start of this run.
            handler.postDelayed(this, countDownInterval);
            if (listener != null) {
                listener.onTicked(remainingTime);
            }
            remainingTime -= countDownInterval;
        }
    };
}
