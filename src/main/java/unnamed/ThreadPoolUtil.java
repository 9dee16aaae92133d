/*
 * Routes Runnables to executors by priority value (10 to EMERGENCY_POOL, 1 to BACKGROUND_POOL,
 * anything else to NORMAL_POOL), or to a named group pool that is created on first use and shared
 * afterwards. submitTask wraps each task in a PrioritizedRunnable, which sets the worker thread's
 * OS priority before running the wrapped chain, and returns a CancelableFuture around the
 * executor's Future. postToMain, postToMainDelayed, schedule and scheduleAtFixedRate use the same
 * wrapping chain but run on the main looper or on TIMER_POOL. Each pool's afterExecute hook feeds
 * logFutureFailure. GROUPED_POOLS is shared state guarded by GROUP_LOCK.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.util.concurrent.LifecycleRunnable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 简单封装操作系统线程池
 */
public final class ThreadPoolUtil {
    /**
     * ThreadPoolUtil Clazz Name
     */
    public static final String TAG = "ThreadPoolUtil";

    /**
     * Tag for the debug-only submit logs written by logSubmit.
     */
    public static final String MEASURE_TAG = "ThreadMeasure";

    /**
     * main thread name
     */
    public static final String MAIN_THREAD_NAME = "main";

    /**
     * timer thread name
     */
    public static final String TIMER_THREAD_NAME = "timer";

    /**
     * keep-alive time for group pools (in seconds)
     */
    public static final int KEEP_ALIVE_SECONDS = 30;

    public static final int NORMAL_POOL_SIZE = 2;

    /**
     * Core and maximum size of BACKGROUND_POOL, so low-priority work never uses more than two
     * threads.
     */
    public static final int BACKGROUND_POOL_SIZE = 2;

    /**
     * Processor count, read once at class load and used to size NORMAL_POOL and TIMER_POOL.
     */
    public static final int N = Runtime.getRuntime().availableProcessors();

    public static final int CPU_CORES = N;

    /**
     * Clamps CPU_CORES - 1 into the range 2 to 4. Example: 8 cores gives min(7, 4) = 4, and 2
     * cores gives min(1, 4) = 1, raised to 2.
     */
    public static final int DEFAULT_GROUP_POOL_SIZE = Math.max(2, Math.min(CPU_CORES - 1, 4));
    //权重最高（紧急优先执行）
    public static final ThreadPoolExecutor EMERGENCY_POOL = new ThreadPoolExecutor(2, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), new PriorityThreadFactory(10, null)) {
        // With a SynchronousQueue and an unbounded maximum, EMERGENCY_POOL never queues work. A
        // task that finds no idle thread gets a new thread, and threads beyond the two core ones
        // die after 60 idle seconds.
        @Override
        public void afterExecute(final Runnable task, final Throwable error) {
            logAfterExecute("EMERGENCY_THREAD_POOL", task, error);
        }
    };
    // 默认 normal thread pool, 其priority与groupPoolFactory相同
    public static final ThreadPoolExecutor NORMAL_POOL = new ThreadPoolExecutor(CPU_CORES, CPU_CORES, 0, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory(5, null)) {
        // NORMAL_POOL is a fixed pool of CPU_CORES threads with an unbounded queue, so excess
        // tasks wait instead of being rejected.
        @Override
        public void afterExecute(final Runnable task, final Throwable error) {
            logAfterExecute("NORMAL_THREAD_POOL", task, error);
        }
    };

    //处理权重低的任务
    public static final ThreadPoolExecutor BACKGROUND_POOL = new ThreadPoolExecutor(BACKGROUND_POOL_SIZE, BACKGROUND_POOL_SIZE, 0, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory(1, null)) {
        // BACKGROUND_POOL uses the same fixed-pool-plus-unbounded-queue layout as NORMAL_POOL, but
        // with two threads.
        @Override
        public void afterExecute(final Runnable task, final Throwable error) {
            logAfterExecute("BACKGROUND_THREAD_POOL", task, error);
        }
    };

    /**
     * Runs schedule and scheduleAtFixedRate tasks on non-daemon x-timer-N threads.
     */
    public static final ScheduledThreadPoolExecutor TIMER_POOL = new ScheduledThreadPoolExecutor(CPU_CORES, new TimerThreadFactory());

    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * A plain HashMap, so every read and write in this class happens inside synchronized
     * (GROUP_LOCK).
     */
    public static final Map<String, ThreadPoolExecutor> GROUPED_POOLS = new HashMap<>();

    public static final Object GROUP_LOCK = new Object();

    /**
     * Runs on the worker thread after each task, from every pool's afterExecute override.
     */
    public static void logAfterExecute(String pool, Runnable runnable, Throwable throwable) {
        logFutureFailure(pool, runnable, throwable);
    }

    /**
     * A null task gives an empty string; an anonymous or local class has no canonical name, so the
     * result is null for those.
     */
    public static String taskName(Runnable task) {
        return task == null ? "" : task.getClass().getCanonicalName();
    }

    /**
     * @param runnable Runnable
     * @return CancelableTask
     */
    public static CancelableTask backgroundSubmit(Runnable runnable) {
        // Priority 1 selects BACKGROUND_POOL, and PrioritizedRunnable runs the task at
        // THREAD_PRIORITY_BACKGROUND.
        return submitTask(runnable, 1, null);
    }

    /**
     * @param name Name
     * @return ThreadPoolExecutor
     */
    public static ThreadPoolExecutor selectPoolByName(String name, int priority) {
        // A non-empty name always selects a group pool, and the priority is then ignored.
        return selectPool(name, priority);
    }

    /**
     * A group name takes precedence over priority. The -1 arguments make getGroupedThreadPool use
     * DEFAULT_GROUP_POOL_SIZE and priority 5 when it creates the pool.
     */
    public static ThreadPoolExecutor selectPool(String group, int priority) {
        if (!StringUtils.isEmpty(group)) {
            return getGroupedThreadPool(group, -1, -1);
        }
        if (priority == 10) {
            return EMERGENCY_POOL;
        }
        if (priority == 1) {
            return BACKGROUND_POOL;
        }
        return NORMAL_POOL;
    }

    /**
     * pool.submit wraps tasks in a FutureTask, which captures exceptions, so afterExecute receives
     * a null error. Calling get() on the finished FutureTask brings the stored failure out so it
     * can be logged. get() does not block here because the task has already run.
     */
    public static void logFutureFailure(String pool, Runnable task, Throwable error) {
        if (error == null && task instanceof FutureTask) {
            try {
                ((FutureTask<?>) task).get();
            } catch (CancellationException e) {
                AppLog.w(TAG, pool + ":" + "CancellationException");
            } catch (ExecutionException e) {
                // A task's own exception arrives wrapped; a wrapped CancellationException is
                // treated as a cancellation warning rather than an error.
                Throwable cause = e.getCause();
                if (cause != null) {
                    if (cause instanceof CancellationException) {
                        AppLog.w(TAG, pool + ":" + "CancellationException");
                    } else {
                        AppLog.e(TAG, pool, cause);
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that get() cleared, so code further up on this
                // worker thread can still see it.
                Thread.currentThread().interrupt();
            } catch (Throwable e) {
                AppLog.e(TAG, pool, e);
            } finally {
                if (error != null) {
                    if (error instanceof CancellationException) {
                        AppLog.w(TAG, pool + ":" + "CancellationException");
                    } else {
                        AppLog.e(TAG, pool, error);
                    }
                }
            }
        }
    }

    /**
     * @param runnable Runnable
     * @return CancelableTask
     */
    public static CancelableTask emergencySubmit(Runnable runnable) {
        // Priority 10 only selects EMERGENCY_POOL and its "emrg" thread names; PrioritizedRunnable
        // still runs the task at THREAD_PRIORITY_DEFAULT.
        return submitTask(runnable, 10, null);
    }

    public static void logSubmit(long id, String target, int currQueue, int priority, String name) {
        // Building this message is skipped entirely unless AppLog reports a debuggable build.
        if (AppLog.isDebuggable()) {
            AppLog.d(MEASURE_TAG, "submit runnable id:" + id + ", currQueue:" + currQueue + ", target:" + target
                + ", pri:" + priority + " name:" + name);
        }
    }

    /**
     * @param runnable    Runnable
     * @param priority    Priority
     * @param threadGroup Thread_Group
     * @return Canceled
     */
    public static CancelableTask submitTask(Runnable runnable, int priority, String threadGroup) {
        // A null task is not submitted. The empty CancelableFuture makes cancel() only log, and
        // makes isCanceled() return false.
        if (runnable == null) {
            AppLog.e(TAG, "submit: Task is null, priority:" + PriorityThreadFactory.priorityName(priority) + ", group:" + threadGroup);

            return CancelableFuture.wrap(null);
        }

        ThreadPoolExecutor pool = selectPool(threadGroup, priority);
        // The queue size is read before submitting, so it is the backlog ahead of this task.
        // EMERGENCY_POOL's SynchronousQueue always reports 0.
        int currQueue = pool.getQueue().size();
        PrioritizedRunnable prioritizedRunnable = new PrioritizedRunnable(runnable, priority);
        prioritizedRunnable.recordSubmitTime();
        prioritizedRunnable.recordQueueNum(currQueue);
        logSubmit(prioritizedRunnable.getId(), threadGroup, currQueue, priority, taskName(runnable));

        try {
            // submit wraps the task in a FutureTask, which is the case logFutureFailure inspects.
            Future<?> future = pool.submit(prioritizedRunnable);

            return CancelableFuture.wrap(future);
        } catch (RejectedExecutionException e) {
            AppLog.e(TAG, "submit: Task is rejected, priority:" + PriorityThreadFactory.priorityName(priority) + ", group:" + threadGroup);
            return CancelableFuture.wrap(null);
        }
    }

    /**
     * @param threadName Thread_Name
     * @param priority   Priority
     * @param poolSize   pool size
     * @return ThreadPoolExecutor
     */
    public static ThreadPoolExecutor getGroupedThreadPool(@NonNull final String threadName, int poolSize, int priority) {
        // Only sizes of 0 or below fall back to the default, and only a priority of exactly -1
        // becomes 5; other values pass through.
        final int realPoolSize = poolSize <= 0 ? DEFAULT_GROUP_POOL_SIZE : poolSize;
        final int realPriority = priority == -1 ? 5 : priority;
        // The lookup and the creation happen under one lock, so concurrent callers with the same
        // name get the same pool. Size and priority apply only at creation: if the first call
        // creates "g" with 3 threads, later calls with 6 still get the 3-thread pool.
        synchronized (GROUP_LOCK) {
            ThreadPoolExecutor threadPool = GROUPED_POOLS.get(threadName);
            if (threadPool == null) {
                threadPool = new ThreadPoolExecutor(realPoolSize, realPoolSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory(realPriority, threadName)) {
                    @Override
                    public void afterExecute(Runnable task, Throwable error) {
                        logAfterExecute("GROUP_THREAD_POOLS:" + threadName, task, error);
                    }
                };
                // Core threads may time out too, so a group pool left idle for KEEP_ALIVE_SECONDS
                // holds no threads.
                threadPool.allowCoreThreadTimeOut(true);
                GROUPED_POOLS.put(threadName, threadPool);
            }
            return threadPool;
        }
    }

    /**
     * @param runnable Runnable
     * @return CancelableTask
     */
    public static CancelableTask postToMain(Runnable runnable) {
        // Wrapped in the same chain PrioritizedRunnable uses, but without any thread-priority
        // change. Queue size -1 is logged because the handler queue is not measured. The returned
        // handle is tied to MAIN_HANDLER and this exact wrapped runnable.
        TimedRunnable mainRunnable = MeasuredRunnable2.wrap(AutoReleaseRunnable2.wrap4(LifecycleRunnable.wrap(runnable)));
        mainRunnable.recordSubmitTime();
        logSubmit(mainRunnable.getId(), MAIN_THREAD_NAME, -1, Process.THREAD_PRIORITY_DEFAULT, taskName(runnable));
        MAIN_HANDLER.post(mainRunnable);
        return HandlerFuture.of(MAIN_HANDLER, mainRunnable);
    }

    public static CancelableTask postToMainDelayed(Runnable runnable, long delayMillis) {
        TimedRunnable mainRunnable = MeasuredRunnable2.wrap(AutoReleaseRunnable2.wrap4(LifecycleRunnable.wrap(runnable)));
        logSubmit(mainRunnable.getId(), MAIN_THREAD_NAME, -1, Process.THREAD_PRIORITY_DEFAULT, taskName(runnable));
        MAIN_HANDLER.postDelayed(mainRunnable, delayMillis);
        return HandlerFuture.of(MAIN_HANDLER, mainRunnable);
    }

    /**
     * The task runs on a TIMER_POOL thread, not on the main thread.
     */
    public static CancelableTask schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        TimedRunnable scheduledRunnable = MeasuredRunnable2.wrap(AutoReleaseRunnable2.wrap4(LifecycleRunnable.wrap(runnable)));
        logSubmit(scheduledRunnable.getId(), TIMER_THREAD_NAME, -1, Process.THREAD_PRIORITY_DEFAULT, taskName(runnable));
        Future<?> future = TIMER_POOL.schedule(scheduledRunnable, delay, timeUnit);

        return CancelableFuture.wrap(future);
    }

    /**
     * Under ScheduledThreadPoolExecutor rules, a run that throws stops all later runs, and
     * cancelling the returned task stops the repetition.
     */
    public static CancelableTask scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        TimedRunnable scheduledRunnable = MeasuredRunnable2.wrap(AutoReleaseRunnable2.wrap4(LifecycleRunnable.wrap(runnable)));
        logSubmit(scheduledRunnable.getId(), TIMER_THREAD_NAME, -1, Process.THREAD_PRIORITY_DEFAULT, taskName(runnable));
        Future<?> future =
            TIMER_POOL.scheduleAtFixedRate(scheduledRunnable, initialDelay, period, unit);
        return CancelableFuture.wrap(future);
    }

    /**
     * @param threadName thread Name
     */
    public static void shutdownGroup(String threadName) {
        // The pool is removed under the lock but shut down outside it. Its queued tasks still
        // finish, new submissions to it are rejected, and the next request for the same name
        // creates a fresh pool.
        ThreadPoolExecutor threadPool;
        synchronized (GROUP_LOCK) {
            threadPool = GROUPED_POOLS.remove(threadName);
        }
        if (threadPool != null) {
            threadPool.shutdown();
            AppLog.i(TAG, "group thread pool shutdown:" + threadName);
        }
    }

    /**
     * @param runnable Runnable
     * @return CancelableTask
     */
    public static CancelableTask submit(Runnable runnable) {
        // Priority 5 with no group selects NORMAL_POOL.
        return submitTask(runnable, 5, null);
    }

    /**
     * @param threadGroup Thread_Group
     * @param runnable    Runnable
     * @return CancelableTask
     */
    public static CancelableTask submitWithGroup(String threadGroup, Runnable runnable) {
        // A null or empty group falls back to NORMAL_POOL under the StringUtils.isEmpty check in
        // selectPool.
        return submitTask(runnable, 5, threadGroup);
    }

    /**
     * cancelable-task-future class
     */
    public static final class CancelableFuture implements CancelableTask {
        /**
         * Null when the task was null or the submission was rejected.
         */
        public Future<?> future;

        public CancelableFuture(@Nullable Future<?> future) {
            this.future = future;
        }

        public static CancelableFuture wrap(@Nullable Future<?> future) {
            return new CancelableFuture(future);
        }

        @Override
        public void cancel() {
            if (future == null) {
                AppLog.e(TAG, "future not set, cannot cancel");
                return;
            }
            // Passing true interrupts the task if it is already running.
            future.cancel(true);
        }

        /**
         * Reports false when no future was set.
         */
        @Override
        public boolean isCanceled() {
            if (future == null) {
                AppLog.e(TAG, "future not set, same as canceled");
                return false;
            }
            return future.isCancelled();
        }
    }

    /**
     * For: Timer Thread factory
     */
    public static class TimerThreadFactory implements ThreadFactory {
        /**
         * Starts at 1, so threads are named x-timer-1, x-timer-2 and so on.
         */
        public final AtomicInteger counter = new AtomicInteger(1);
        public final String namePrefix;

        public TimerThreadFactory() {
            namePrefix = "x-timer-";
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable, namePrefix + counter.getAndIncrement());
            // A new Thread inherits daemon status from the thread creating it, so this forces a
            // non-daemon thread.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            return thread;
        }
    }

    /**
     * factory class
     */
    public static class PriorityThreadFactory implements ThreadFactory {
        public final String namePrefix;
        public final AtomicInteger counter = new AtomicInteger(1);

        /**
         * @param priority   Priority
         * @param threadName Thread_Name
         */
        public PriorityThreadFactory(int priority, String threadName) {
            if (threadName == null) {
                threadName = "def";
            } else {
                threadName = StringUtils.str2LowerCase(threadName);
            }
            // Example: priority 10 with a null name gives the prefix "x-emrg-def-" and threads
            // x-emrg-def-1, x-emrg-def-2. A group name is used after StringUtils.str2LowerCase.
            namePrefix = "x-" + priorityName(priority) + "-" + threadName + "-";
        }

        /**
         * @param priority Priority
         * @return  Priority name string
         */
        public static String priorityName(int priority) {
            // Anything other than 10 or 1, such as 5 or -1, maps to "norm".
            if (priority == 10) {
                return "emrg";
            }
            if (priority == 1) {
                return "back";
            }
            return "norm";
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable, namePrefix + counter.getAndIncrement());

            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            return thread;
        }
    }

    /**
     * 可设置线程优先级的任务
     */
    public static class PrioritizedRunnable implements TimedRunnable {
        public final TimedRunnable inner;
        public final int priority;

        public PrioritizedRunnable(Runnable runnable, int priority) {
            inner = MeasuredRunnable2.wrap(AutoReleaseRunnable2.wrap4(LifecycleRunnable.wrap(runnable)));
            // Only 1 maps to THREAD_PRIORITY_BACKGROUND; every other value, including 10, runs at
            // THREAD_PRIORITY_DEFAULT.
            this.priority = priority == 1 ? Process.THREAD_PRIORITY_BACKGROUND
                    : Process.THREAD_PRIORITY_DEFAULT;
        }

        @Override
        public long getId() {
            if (inner == null) {
                AppLog.w(TAG, "inner runnable is null, can NOT getId");
                return -1;
            }
            return inner.getId();
        }

        @Override
        public void recordQueueNum(int queueNum) {
            if (inner == null) {
                AppLog.w(TAG, "inner runnable is null, can NOT record queue");
                return;
            }
            inner.recordQueueNum(queueNum);
        }

        @Override
        public void recordSubmitTime() {
            if (inner == null) {
                AppLog.w(TAG, "inner runnable is null, can NOT record submit");
                return;
            }
            inner.recordSubmitTime();
        }

        @Override
        public void run() {
            if (inner == null) {
                AppLog.w(TAG, "inner runnable is null, can NOT run");
                return;
            }

            // Pool threads are reused, so the priority is set on every run. Without this, a group
            // thread that ran a priority-1 task would stay at background priority for the next
            // task.
            Process.setThreadPriority(priority);

            inner.run();
        }
    }
}
