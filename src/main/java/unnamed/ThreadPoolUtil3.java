/*
 * Holds one shared ThreadPoolExecutor, sized from the CPU count, together with factories for
 * further pools whose threads carry a given name. submit hands a Runnable to the shared pool and
 * reports null, rejected and already-cancelled cases through AppLog2 instead of throwing.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class ThreadPoolUtil3 {

    public static final String TAG = "ThreadPoolUtil";

    public static final int KEEP_ALIVE_SECONDS = 30;
    public static final int MIN_POOL_SIZE = 2;
    public static final int MAX_POOL_SIZE_LIMIT = 4;
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: 8 CPUs gives max(2, min(7, 4)) = 4 core threads and a maximum of 17. A single CPU
     * gives max(2, min(0, 4)) = 2 core threads and a maximum of 3.
     */
    public static final int CORE_POOL_SIZE = Math.max(MIN_POOL_SIZE, Math.min(CPU_COUNT -1, MAX_POOL_SIZE_LIMIT));
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static final ThreadPoolExecutor EXECUTOR;

    static {
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor queues tasks instead of adding
        // threads beyond the core size. Rejection therefore occurs only after shutdown.
        EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Each call builds a new pool with its own unbounded queue, so tasks in one named pool never
     * wait on another pool.
     */
    public static ExecutorService createDefaultExeutor(final String name) {
        final BlockingQueue<Runnable> deque = new LinkedBlockingQueue<Runnable>();
        return createExeutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, deque,
                new NamedThreadFactory(name));
    }

    public static ExecutorService createExeutor(final int corePoolSize, final int maxPoolSize, final long keepAliveTime, final TimeUnit timeUnit, final BlockingQueue<Runnable> workQueue, final ThreadFactory threadFactory) {
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, workQueue, threadFactory);
    }

    public static ThreadFactory createThreadFactory(final String name) {
        return new NamedThreadFactory(name);
    }

    public static void submit(final Runnable task) {
        if (task == null) {
            AppLog2.error5(TAG, "submit: Task is null!");
            return;
        }
        Future<?> future = null;
        try {
            future = EXECUTOR.submit(task);
        } catch (final RejectedExecutionException rej) {
            AppLog2.error5(TAG, "submit: Task is rejected!");
        }

        if (future != null && future.isCancelled()) {
            AppLog2.warn3(TAG, "submit task,  Future is cancelled");
        }
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public NamedThreadFactory(String name) {
            namePrefix = name;
        }

        /**
         * Example: name "io" gives threads named "Deprecated:io AsyncTask #1", then #2. The
         * counter belongs to each factory instance.
         */
        public Thread newThread(final Runnable runnable) {
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append("Deprecated:");
            nameBuilder.append(namePrefix);
            nameBuilder.append(" AsyncTask #").append(threadCounter.getAndIncrement());
            return new Thread(runnable, nameBuilder.toString());
        }

        public final AtomicInteger threadCounter = new AtomicInteger(1);
        public String namePrefix;
    }

}
