/*
 * Counts items evicted from an ExpiringItemStore and sums their active time, then reports those
 * figures as rates through onSpeedSample. It also reports usage spans as UsageEvents. evictExpired
 * zeroes count and totalTime, reports the open span, runs the superclass eviction and then
 * computes rates from what accumulated. onStart and onCancel close the current span and flip
 * foreground. release closes the last span once refCount drops to zero. Reports are built and sent
 * on the AppServices executor.
 */
package unnamed;

public abstract class UsageTracker<T extends ExceptionRecord> extends ExpiringItemStore<T> implements ActionListener {
    public volatile int refCount = 0;
    public long lastStartTime;
    public int count;
    public long totalTime;

    public UsageTracker(String persistKey) {
        super(persistKey );
    }

    @Override
    public void evictItem(T t, long now, long jitter) {
        count++;
        long ts = t.startTime;
        if (ts < now) {
            ts = now;
        }
        long te = t.endTime;
        if (te > 0) {
            if (jitter >= te) {
                jitter = te;
            }
        }
        recordItem(t, jitter - t.startTime);

        // Only a positive overlap is added, so items that started after the capped end contribute
        // nothing.
        long active = jitter - ts;
        if (active > 0) {
            totalTime += active;
        }
    }

    public abstract void recordItem(T t, long p2);

    @Override
    public void evictExpired(long firstRemoveIdx, long removeCount) {
        // Zeroed before the superclass pass, so the rates below reflect only what accumulates
        // during that pass.
        count = 0;
        totalTime = 0;
        if (refCount > 0) {
            if (lastStartTime > 0) {
                long now = System.currentTimeMillis();
                reportUsage(now - lastStartTime, foreground);
                lastStartTime = now;
            }
        }
        super.evictExpired(firstRemoveIdx, removeCount);
        long currentTimeMillis = System.currentTimeMillis();
        double elapsed = currentTimeMillis - lastCheckTime;
        // Rates are scaled by 600000 per elapsed millisecond. A totalTime of 3000 ms and a count
        // of 6 over 60000 ms give 30000.0 and 60.0.
        onSpeedSample(
                totalTime / elapsed * 60000.0 * 10,
                count / elapsed * 60000.0 * 10);
    }

    @Override
    public void onStart() {
        // A span is reported only while at least one reference is held; the new span starts now.
        if (refCount > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            reportUsage(currentTimeMillis - lastStartTime, foreground);
            lastStartTime = currentTimeMillis;
        }
        foreground = true;
    }

    @Override
    public void onCancel() {
        if (refCount > 0) {
            // Unlike onStart, this also requires a positive lastStartTime, so no span is reported
            // after release has set it to -1.
            if (lastStartTime > 0) {
                long currentTimeMillis = System.currentTimeMillis();
                reportUsage(currentTimeMillis - lastStartTime, foreground);
                lastStartTime = currentTimeMillis;
            }
        }
        foreground = false;
    }

    public abstract void onSpeedSample(double x, double y);

    /**
     * The event timestamp is taken when the task runs on the executor, not when reportUsage is
     * called.
     */
    public final void reportUsage(final long elapsed, final boolean foreground) {
        AppServices.Holder.instance.execute(new Runnable() {
            @Override
            public void run() {
                long ts=System.currentTimeMillis();
                UsageEvent e=new UsageEvent(foreground,ts,name,elapsed);
                UsageReporter.Holder.instance.report(e);
            }
        });
    }

    /**
     * The final span is reported only when refCount reaches exactly zero. lastStartTime -1 then
     * stops the positive-start checks in evictExpired and onCancel from reporting again.
     */
    public synchronized void release() {
        refCount--;
        if (refCount == 0) {
            reportUsage(System.currentTimeMillis() - lastStartTime, foreground);
            lastStartTime = -1;
        }
    }
}
