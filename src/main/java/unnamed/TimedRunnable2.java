package unnamed;

/**
 * Runnable base that carries a fixed interval and a delay, both 0 by default; delayed becomes true
 * only when the given delay is positive.
 */
public abstract class TimedRunnable2 implements Runnable {
    public final long interval;
    public boolean delayed;
    public long delay;

    public TimedRunnable2() {
        this(0L);
    }

    public TimedRunnable2(long interval) {
        this(interval, 0L);
    }

    public TimedRunnable2(long interval, long delay) {
        this.interval = interval;
        this.delay = delay;
        if (delay > 0)
            delayed = true;
    }
}
