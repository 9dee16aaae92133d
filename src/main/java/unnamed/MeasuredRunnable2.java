/*
 * Times a task's wait in its queue and its run, logging warnings past shared thresholds. An
 * enqueuer calls recordSubmitTime and optionally recordQueueNum; runMeasured then stamps the start
 * in logWaitTime, calls run, and logExecTime measures from that stamp. wrap returns TimedRunnable
 * instances unchanged and adapts other Runnables through RunnableWrapper.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * runnable wrapper, log wait time & exec time
 */
public abstract class MeasuredRunnable2 implements TimedRunnable {
    public static final String TAG = "ThreadMeasure";
    /**
     * Static and mutable, so a change applies to every instance; both start at 1000 ms and warn
     * only when strictly exceeded.
     */
    public static long waitThresholdMs = 1*1000;
    public static long execThresholdMs = 1*1000;

    public static final AtomicLong idCounter = new AtomicLong(0L);
    public final long id;

    /**
     * -1 marks a time not recorded: logWaitTime then skips the wait check, and logExecTime logs
     * and returns.
     */
    public long submitTime = -1L;
    public long execStartTime = -1L;
    public int queueNum = -1;

    public boolean cancelled = false;

    public static class RunnableWrapper extends MeasuredRunnable2 {
        public final Runnable inner;

        public RunnableWrapper(Runnable inner) {
            this.inner = inner;
        }

        public static RunnableWrapper wrap3(Runnable run) {
            return new RunnableWrapper(run);
        }

        /**
         * Measures inside itself so both run and runMeasured report timings; a null inner logs a
         * warning and runs nothing.
         */
        private void runInner() {
            if (inner == null) {
                AppLog2.w(TAG, "no inner runnable, id:" + getId());
                return;
            }
            this.logWaitTime();
            inner.run();
            this.logExecTime();
        }

        @Override
        public void run() {
            this.runInner();
        }

        /**
         * Overridden because the base runMeasured would stamp and log around run, which here
         * already measures, so everything would be logged twice.
         */
        @Override
        public void runMeasured() {
            this.runInner();
        }
    }

    public MeasuredRunnable2() {
        // getAndIncrement gives each instance a distinct id even across threads: the first gets 0,
        // the next 1.
        this.id = idCounter.getAndIncrement();
    }

    private String queueSuffix() {
        if (queueNum == -1) {
            return "";
        } else {
            return ", queue:" + queueNum;
        }
    }

    public static TimedRunnable wrap(Runnable runnable) {
        if (runnable instanceof TimedRunnable) {
            return (TimedRunnable) runnable;
        }
        return RunnableWrapper.wrap3(runnable);
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void logExecTime() {
        if (this.execStartTime == -1) {
            AppLog2.i(TAG, "not set before exec time, id:" + id);
            return;
        }
        // For a start at 1000 and now 2500 the task ran 1500 ms, above the 1000 ms default, so a
        // warning names the thread and its priority.
        long execTime = System.currentTimeMillis() - this.execStartTime;
        if (execTime > MeasuredRunnable2.execThresholdMs) {
            Thread t = Thread.currentThread();
            AppLog2.w(TAG, "exec too long time, id:" + id + ", last:" + execTime + "(ms)"
                + ", tName:" + t.getName() + ", tPry:" + t.getPriority());
        } else if (AppLog2.isDebuggable()) {
            Thread t = Thread.currentThread();
            AppLog2.d(TAG, "finished runnable id:" + id + ", last:" + execTime + "(ms)"
                    + ", tName:" + t.getName() + ", tPry:" + t.getPriority());
        }
    }

    public void logWaitTime() {
        // The start is stamped before the submit check so logExecTime works even when no submit
        // time was recorded.
        this.execStartTime = System.currentTimeMillis();
        if (this.submitTime == -1L) {
            return;
        }
        long waitTime = this.execStartTime - this.submitTime;
        if (waitTime > MeasuredRunnable2.waitThresholdMs) {
            Thread t = Thread.currentThread();
            AppLog2.w(TAG, "wait too long in queue, id:" + id + ", wait:" + waitTime + "(ms)"
                + this.queueSuffix()
                + ", tName:" + t.getName() + ", tPry:" + t.getPriority());
        }
    }

    @Override
    public long getId() {
        return this.id;
    }

    /**
     * log wait time,  exec time; when cancelled, runs without measuring
     */
    public void runMeasured() {
        if (this.cancelled) {
            this.run();
            return;
        }
        this.logWaitTime();
        this.run();
        this.logExecTime();
    }

    @Override
    public void recordQueueNum(int num) {
        this.queueNum = num;
    }

    @Override
    public void recordSubmitTime() {
        this.submitTime = System.currentTimeMillis();
    }
}
