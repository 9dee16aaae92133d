package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Utility class that measures the time a {@link Runnable} takes to execute.
 * <p>
 * 2 types of timeouts will be logged:
 * 1. Task execution time
 * 2. Wait time in queue
 *
 */
public abstract class MeasuredRunnable implements TimedRunnable {
    public static final String TAG = "ThreadMeasure";

    /**
     * Limits are in milliseconds and compared with System.currentTimeMillis differences, so
     * wall-clock changes can skew them.
     */
    public static final long EXEC_TIME_LIMIT = 1 * 1000;
    public static final long WAIT_TIME_LIMIT = 1 * 1000;

    /**
     * Shared by all instances. getAndIncrement gives each one a distinct id even when instances
     * are built on several threads.
     */
    public static final AtomicLong ID_COUNTER = new AtomicLong(0);
    public final long id;

    public final static long LOG_INTERVAL = 10;
    public final static long LOG_SAMPLE_SIZE = 10;

    public long submitTime;
    public long startTime;
    public int queueNum;
    public long waitTime;
    public boolean directExecution;

    public MeasuredRunnable() {
        // -1 means not recorded. queueInfo omits the queue, the wait check is skipped and
        // warnIfExecSlow only logs a note.
        submitTime = -1;
        startTime = -1;
        queueNum = -1;
        waitTime = -1;
        directExecution = false;
        id = ID_COUNTER.getAndIncrement();
    }

    /**
     * Static utility to check if {@link Runnable} is {@link TimedRunnable} and wrap it if it isn't
     */
    public static TimedRunnable toMeasurable(Runnable r) {
        // Runnables that already time themselves pass through so they are not measured twice.
        if (r instanceof TimedRunnable) {
            return (TimedRunnable) r;
        }
        return RunnableWrapper.wrapAsMeasurable(r);
    }

    private String queueInfo() {
        if (queueNum == -1) {
            return "";
        } else {
            return ", queue:" + queueNum;
        }
    }

    public void enableDirectRun() {
        directExecution = true;
    }

    @Override
    public void recordSubmitTime() {
        submitTime = System.currentTimeMillis();
    }

    @Override
    public void recordQueueNum(int num) {
        queueNum = num;
    }


    /**
     * Checks the execution time of the target runnable and logs it out
     * if its execution time exceeds a predefined threshold.
     *
     * @param r runnable instance (for class info, not for execution)
     */
    public void warnIfExecSlow(Runnable r) {
        if (startTime == -1) {
            AppLog.i(TAG, "not set before exec time, id:" + id);
            return;
        }
        long end = System.currentTimeMillis();
        long diff = end - startTime;
        // Strictly greater, so exactly 1000 ms is not logged.
        if (diff > EXEC_TIME_LIMIT) {
            Thread thread = Thread.currentThread();
            AppLog.w(TAG, "exec too long time, id:"
                    + id + ", last:" + diff + "(ms), wait:" + waitTime + "(ms), tName:"
                    + thread.getName() + ", tPry:" + thread.getPriority() + ", r:" + r.getClass().getName());
        }
    }

    /**
     * Records the start time and logs out the runnable if its wait time
     * since submission exceeds a predefined threshold.
     */
    public void markStartAndCheckWait(Runnable r) {
        long begin = System.currentTimeMillis();
        // Set before the submitTime check so execution is still timed when no submit time was
        // recorded.
        startTime = begin;
        if (submitTime == -1) {
            return;
        }
        // For example, submission at 1000 and start at 2500 give a wait of 1500 ms, which is
        // logged.
        waitTime = begin - submitTime;
        if (waitTime > WAIT_TIME_LIMIT) {
            Thread thread = Thread.currentThread();
            AppLog.w(TAG, "wait too long in queue, id:"
                    + id + ", wait:" + waitTime + "(ms)" + queueInfo()
                    + ", tName:" + thread.getName() + ", tPry:" + thread.getPriority()
                    + ", r:" + r.getClass().getName());
        }
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * A very basic class for pure runnables
     */
    public static class RunnableWrapper extends MeasuredRunnable {
        public final Runnable innerRunnable;

        public RunnableWrapper(Runnable runnable) {
            this.innerRunnable = runnable;
        }

        public static RunnableWrapper wrapAsMeasurable(Runnable runnable) {
            return new RunnableWrapper(runnable);
        }

        @Override
        public void runMeasured() {
            // Both entry points measure, so enableDirectRun has no effect on a wrapper.
            runWrapped();
        }

        @Override
        public void run() {
           runWrapped();
        }

        private void runWrapped() {
            if (innerRunnable == null) {
                AppLog.w(TAG, "no inner runnable, id:" + getId());
                return;
            }

            // Logs name the wrapped runnable's class, not the wrapper's.
            markStartAndCheckWait(innerRunnable);

            // Run the runnable
            innerRunnable.run();

            // End the timer and check for any violations.
            warnIfExecSlow(innerRunnable);
        }
    }

    /**
     * Execute the runnable, but monitor the execution time and wait time unless direct run is enabled
     */
    public void runMeasured() {
        // Direct runs skip both checks and leave startTime and waitTime unchanged.
        if (directExecution) {
            run();
            return;
        }
        // Mark the start of this runnable
        markStartAndCheckWait(this);
        // Run the runnable
        run();
        // End the timer and check for any violations.
        warnIfExecSlow(this);
    }
}
