package unnamed;

/**
 * A job of the event-log SDK's sender for one app (its SendContext): doWork runs it once; a
 * repeatable job runs again after its interval, a failed one after its next retry interval.
 */
public abstract class SendBaseTask {
    public final SendContext sendContext;

    private int failures;

    protected SendBaseTask(SendContext sendContext) {
        this.sendContext = sendContext;
    }

    public abstract long getInterval();

    public abstract String getName();

    public abstract long[] getRetryIntervals();

    /**
     * Does the job once; false when it failed.
     */
    public abstract boolean doWork();

    public abstract boolean isRepeatable();

    /**
     * Runs the job once and tells when to run it next: the interval after a success of a
     * repeatable job, the next retry interval after a failure (the last one again once they are
     * used up), -1 when it is done.
     */
    public long runOnce() {
        if (doWork()) {
            failures = 0;
            return isRepeatable() ? getInterval() : -1;
        }
        long[] retries = getRetryIntervals();
        if (retries == null || retries.length == 0) {
            return isRepeatable() ? getInterval() : -1;
        }
        long delay = retries[Math.min(failures, retries.length - 1)];
        failures++;
        return delay;
    }
}
