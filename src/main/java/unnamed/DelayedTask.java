package unnamed;

import android.os.Handler;

/**
 * A Runnable posted to handler. A delay of zero or less posts at once instead of delaying.
 */
public abstract class DelayedTask implements Runnable {
    public Handler handler;
    public final long delayMillis;
    public final long intervalMillis;

    public DelayedTask(Handler handler, long delayMillis, long intervalMillis) {
        this.handler = handler;
        this.delayMillis = delayMillis;
        this.intervalMillis = intervalMillis;
    }

    public void postWithDelay(long delay){
        if (delay > 0) {
            handler.postDelayed(this, delay);
        } else {
            handler.post(this);
        }
    }

    /**
     * This reads getDelayMillis(), so a subclass that overrides it changes the delay used here.
     * postWithDelay ignores it.
     */
    public void schedule() {
        if (getDelayMillis() > 0) {
            handler.postDelayed(this, getDelayMillis());
        } else {
            handler.post(this);
        }
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }
}
