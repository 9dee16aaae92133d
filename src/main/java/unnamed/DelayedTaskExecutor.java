/*
 * Runs delayed Runnables on a shared scheduler with one core thread. That thread may time out
 * after 10 seconds idle, so no thread stays alive between bursts of tasks, and new threads get
 * sequential names.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DelayedTaskExecutor {
    private static final ScheduledExecutorService scheduler;

    /**
     * The delay is in milliseconds; with a single thread, a long-running task postpones every task
     * due after it.
     */
    public static void scheduleTask(Runnable runnable, long delayMillis) {
        scheduler.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    static {
        scheduler = new ScheduledThreadPoolExecutor(1, new CoreThreadFactory());
        ((ScheduledThreadPoolExecutor) scheduler).setKeepAliveTime(10L, TimeUnit.SECONDS);

        // 是否不需要核心线程数一直活着，如果超时的话会根据keepAliveTime来限制时间
        ((ScheduledThreadPoolExecutor) scheduler).allowCoreThreadTimeOut(true);
    }

    private static class CoreThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            // The counter starts at 0, so the first thread is "Core thread #0"; a thread recreated
            // after a timeout takes the next number.
            return new Thread(runnable, "Core thread #" + threadCounter.getAndIncrement());
        }
    }
}
