/*
 * Runs work off and on the main thread. It offers three shared ThreadPoolExecutors chosen by
 * priority (10 emergency, 1 background, anything else normal), named group pools created on
 * demand, a scheduler, a ForkJoinPool for callables and a main-thread Handler. Submitted runnables
 * are wrapped in PriorityRunnable, which sets the OS thread priority and records submit time and
 * queue length, and are returned as CancelableTask handles. The pools' afterExecute overrides pass
 * finished tasks to logFutureException, which pulls exceptions and cancellations out of
 * FutureTasks and logs them.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.hvi.foundation.concurrent.LifecycleRunnable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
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

public final class ThreadPoolUtil2 {
    public static final int KEEP_ALIVE_SECONDS = 30;

    public static final int SPARE_POOL_SIZE = 2; // 利用率低的小线程池大小

    public static final int MIN_GROUP_POOL_SIZE = 2;

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static final int CORE_SIZE = CPU_COUNT;

    /**
     * CPU count minus one, capped at 4 and raised to at least 2; for example 8 CPUs give min(7, 4)
     * = 4, and 2 CPUs give min(1, 4) = 1, which is raised to 2.
     */
    public static final int GROUP_POOL_SIZE = Math.max(MIN_GROUP_POOL_SIZE, Math.min(CORE_SIZE - 1, 4));

    public static final String TAG = "ThreadPoolUtil";

    /**
     * A SynchronousQueue never holds tasks, so a submission that finds no idle thread starts a new
     * one with no upper bound; threads beyond the two core ones exit after 60 idle seconds.
     */
    public static final ThreadPoolExecutor EMERGENCY_POOL = new ThreadPoolExecutor(SPARE_POOL_SIZE,
            Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>(),
            new PriorityThreadFactory(10, null)) {
        @Override
        public void afterExecute(Runnable r, Throwable t) {
            reportAfterExecute("EMERGENCY_THREAD_POOL", r, t);
        }
    };

    /**
     * Fixed at CORE_SIZE threads with an unbounded queue, so extra tasks wait instead of being
     * rejected; the zero keep-alive has no effect because core threads do not time out here.
     */
    public static final ThreadPoolExecutor NORMAL_POOL = new ThreadPoolExecutor(CORE_SIZE, CORE_SIZE, 0,
            TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
            new PriorityThreadFactory(5, null)) {
        @Override
        public void afterExecute(Runnable r, Throwable t) {
            reportAfterExecute("NORMAL_THREAD_POOL", r, t);
        }
    };

    public static final ThreadPoolExecutor BACKGROUND_POOL = new ThreadPoolExecutor(SPARE_POOL_SIZE,
            SPARE_POOL_SIZE, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
            new PriorityThreadFactory(1, null)) {
        @Override
        public void afterExecute(Runnable r, Throwable t) {
            reportAfterExecute("BACKGROUND_THREAD_POOL", r, t);
        }
    };

    public static final ScheduledThreadPoolExecutor SCHEDULER = new ScheduledThreadPoolExecutor(
            CORE_SIZE, new TimerThreadFactory());

    /**
     * Built in asyncMode (last argument true), which runs forked tasks that are never joined in
     * FIFO order.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static final ForkJoinPool FORK_JOIN_POOL = new ForkJoinPool(CORE_SIZE,
            ForkJoinPool.defaultForkJoinWorkerThreadFactory, null, true);

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * A plain HashMap: every read, write and removal of it in this class happens inside
     * synchronized (LOCK).
     */
    public static final Map<String, ThreadPoolExecutor> GROUP_POOLS = new HashMap<>();

    public static final Object LOCK = new Object();

    /**
     * Not final because the static block below chooses it: FORK_JOIN_POOL on API 21 and above,
     * otherwise a group pool named hvi-callableThreadPool.
     */
    public static ExecutorService CALL_POOL;

    static {
        // This block must stay below GROUP_POOLS and LOCK, because static initializers run in
        // textual order and the fallback branch uses both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CALL_POOL = FORK_JOIN_POOL;
        } else {
            CALL_POOL = getGroupedThreadPool("hvi-callableThreadPool", -1,
                    -1);
        }
    }

    public static void reportAfterExecute(String where, Runnable r, Throwable t) {
        logFutureException(where, r, t);
    }

    /**
     * A non-empty group takes precedence and priority is then not used to pick the pool; the group
     * pool gets the default size and priority 5.
     */
    public static ThreadPoolExecutor selectPool(String group, int priority) {
        if (!StringUtils.isEmpty(group)) {
            return getGroupedThreadPool(group, -1, -1);
        } else if (priority == 10) {
            return EMERGENCY_POOL;
        } else if (priority == 1) {
            return BACKGROUND_POOL;
        } else {
            return NORMAL_POOL;
        }
    }

    public static void logFutureException(String where, Runnable future, Throwable t) {
        // Only FutureTasks are inspected because submit wraps each task in one, and a FutureTask
        // catches the task's own exception, so afterExecute receives t as null. The task has
        // already finished at this point, so get returns at once and rethrows whatever the task
        // ended with.
        if (t == null && future instanceof FutureTask) {
            try {
                ((FutureTask<?>) future).get();
            } catch (CancellationException ce) {
                AppLog.warn(TAG, where + ":CancellationException");
            } catch (ExecutionException ee) {
                Throwable exception = ee.getCause();
                if (exception != null) {
                    if (exception instanceof CancellationException) {
                        AppLog.warn(TAG, where + ":CancellationException");
                    } else {
                        AppLog.error(TAG, where, exception);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Throwable throwable) {
                if (throwable instanceof CancellationException) {
                    AppLog.warn(TAG, where + ":CancellationException");
                } else {
                    AppLog.error(TAG, where, throwable);
                }
            } finally {
                if (t != null) {
                    if (t instanceof CancellationException) {
                        AppLog.warn(TAG, where + ":CancellationException");
                    } else {
                        AppLog.error(TAG, where, t);
                    }
                }
            }
        }
    }

    public static CancelableTask backgroundSubmit(Runnable task) {
        return submitTask(task, 1, null);
    }

    public static CancelableTask emergencySubmit(Runnable task) {
        return submitTask(task, 10, null);
    }

    /**
     * The Future comes straight from CALL_POOL, so the callable is not wrapped in PriorityRunnable
     * or FutureHolder.
     */
    public static <T> Future<T> call(Callable<T> callable) {
        return CALL_POOL.submit(callable);
    }

    public static CancelableTask submitTask(Runnable task, int priority, String group) {
        if (task == null) {
            AppLog.error(TAG, "submit: Task is null, priority:" + PriorityThreadFactory.priorityName(priority)
                    + ", group:" + group);
            // A null task yields a holder with no future, whose cancel only logs and whose
            // isCanceled returns false.
            return FutureHolder.of(null);
        }

        ThreadPoolExecutor poolExecutor = selectPool(group, priority);
        // The queue length is sampled before submitting; for EMERGENCY_POOL it is always 0 because
        // a SynchronousQueue holds nothing.
        int queueNum = poolExecutor.getQueue().size();
        PriorityRunnable decorator = new PriorityRunnable(task, priority);
        // The time is stamped before submit, so it comes before any time the task spends queued.
        decorator.recordSubmitTime();
        decorator.recordQueueNum(queueNum);
        try {
            return FutureHolder.of(poolExecutor.submit(decorator));
        } catch (RejectedExecutionException e) {
            AppLog.error(TAG, "submit: Task is rejected, priority:" + PriorityThreadFactory.priorityName(priority)
                    + ", group:" + group);
            return FutureHolder.of(null);
        }
    }

    /**
     * The pool is removed under LOCK but shut down outside it; tasks already queued still run, and
     * the next request for the same group builds a fresh pool.
     */
    public static void shutdownGroup(String group) {
        ThreadPoolExecutor executor;
        synchronized (LOCK) {
            executor = GROUP_POOLS.remove(group);
        }
        if (executor != null) {
            executor.shutdown();
            AppLog.info(TAG, "group thread pool shutdown:" + group);
        }
    }

    public static CancelableTask submit(Runnable task) {
        return submitTask(task, 5, null);
    }

    public static CancelableTask submitWithGroup(String group, Runnable task) {
        return submitTask(task, 5, group);
    }

    /**
     * size and priority matter only when the group's pool is first created; later calls return the
     * cached pool unchanged. A non-positive size becomes GROUP_POOL_SIZE and -1 becomes 5, so
     * getGroupedThreadPool("sync", 0, -1) on 8 CPUs makes 4 threads named x-norm-sync-1 and
     * onward.
     */
    public static ThreadPoolExecutor getGroupedThreadPool(@NonNull String group, int size, int priority) {
        if (size <= 0) {
            size = ThreadPoolUtil2.GROUP_POOL_SIZE;
        }
        if (priority == -1) {
            priority = 5;
        }

        final int finalPriority = priority;

        ThreadPoolExecutor executor;
        synchronized (LOCK) {
            executor = GROUP_POOLS.get(group);
            if (executor == null) {
                executor = new ThreadPoolExecutor(size, size, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(),
                        new PriorityThreadFactory(finalPriority, group)) {
                    @Override
                    public void afterExecute(Runnable r, Throwable t) {
                        reportAfterExecute("GROUP_THREAD_POOLS:" + group, r, t);
                    }
                };
                // With core timeout on, an idle group pool drops to zero threads after
                // KEEP_ALIVE_SECONDS and starts new ones on demand.
                executor.allowCoreThreadTimeOut(true);

                GROUP_POOLS.put(group, executor);
            }
        }
        return executor;
    }

    public static ThreadPoolExecutor getThreadPool(String group, int priority) {
        return selectPool(group, priority);
    }

    public static CancelableTask postToMain(Runnable action) {
        // The action is wrapped the same way PriorityRunnable does it, but no thread priority is
        // set for main-thread work.
        Runnable wrapped = AutoReleaseRunnable.wrapRunnable(LifecycleRunnable.wrap(action));
        TimedRunnable task = MeasuredRunnable.toMeasurable(wrapped);
        task.recordSubmitTime();
        MAIN_HANDLER.post(task);
        return HandlerFuture.of(MAIN_HANDLER, task);
    }

    public static CancelableTask postToMainDelayed(Runnable action, long delayMillis) {
        Runnable wrapped = AutoReleaseRunnable.wrapRunnable(LifecycleRunnable.wrap(action));
        TimedRunnable task = MeasuredRunnable.toMeasurable(wrapped);
        MAIN_HANDLER.postDelayed(task, delayMillis);
        return HandlerFuture.of(MAIN_HANDLER, task);
    }

    public static CancelableTask schedule(Runnable task, long delay, TimeUnit unit) {
        Runnable wrapped = AutoReleaseRunnable.wrapRunnable(LifecycleRunnable.wrap(task));
        TimedRunnable actualTask = MeasuredRunnable.toMeasurable(wrapped);
        // SCHEDULER has no afterExecute override, so failures of scheduled tasks are not passed to
        // logFutureException.
        return FutureHolder.of(SCHEDULER.schedule(actualTask, delay, unit));
    }

    public static CancelableTask scheduleAtFixedRate(Runnable task, long initialDelay, long period,
                                                     TimeUnit unit) {
        Runnable wrapped = AutoReleaseRunnable.wrapRunnable(LifecycleRunnable.wrap(task));
        TimedRunnable actualTask = MeasuredRunnable.toMeasurable(wrapped);
        // As with any ScheduledThreadPoolExecutor, an exception in one run stops all later runs,
        // and cancelling the returned holder stops the repetition.
        return FutureHolder.of(SCHEDULER.scheduleAtFixedRate(actualTask, initialDelay, period, unit));
    }

    public static CancelableTask scheduleWithFixedDelay(Runnable task, long initialDelay, long delay,
                                                        TimeUnit unit) {
        Runnable wrapped = AutoReleaseRunnable.wrapRunnable(LifecycleRunnable.wrap(task));
        TimedRunnable actualTask = MeasuredRunnable.toMeasurable(wrapped);
        return FutureHolder.of(SCHEDULER.scheduleWithFixedDelay(actualTask, initialDelay, delay, unit));
    }

    /**
     * Names scheduler threads x-timer-1, x-timer-2 and so on, clears the daemon flag a thread
     * inherits from its creator, and logs any uncaught exception with the thread name.
     */
    public static class TimerThreadFactory implements ThreadFactory {
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        public final String namePrefix;

        public TimerThreadFactory() {
            namePrefix = "x-timer-";
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread t = new Thread(r, namePrefix + threadCounter.getAndIncrement());
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            t.setUncaughtExceptionHandler(
                    (t1, e) -> AppLog.error(TAG, "UncaughtException:" + t1.getName(), e));
            return t;
        }

    }

    /**
     * Thread names take the form x-<priority name>-<group or def>-<counter>; for example priority
     * 10 with no group gives x-emrg-def-1. The priority only shapes the name, while the OS
     * priority is set by PriorityRunnable.
     */
    public static class PriorityThreadFactory implements ThreadFactory {
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        public final String namePrefix;

        public PriorityThreadFactory(int priority, String group) {
            String name = (group == null ? "def" : StringUtils.str2LowerCase(group));
            namePrefix = "x-" + priorityName(priority) + "-" + name + "-";
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread t = new Thread(r, namePrefix + threadCounter.getAndIncrement());
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            // Only exceptions that escape the thread's run reach this handler; for tasks passed
            // through submit, the FutureTask keeps them instead.
            t.setUncaughtExceptionHandler(
                    (t1, e) -> AppLog.error(TAG, "UncaughtException:" + t1.getName(), e));
            return t;
        }

        public static String priorityName(int priority) {
            if (priority == 10) {
                return "emrg";
            } else if (priority == 1) {
                return "back";
            } else {
                return "norm";
            }
        }
    }

    public static class PriorityRunnable implements TimedRunnable {
        public final TimedRunnable runnable;

        public final int priority;

        public PriorityRunnable(Runnable runnable, int priority) {
            this.runnable = MeasuredRunnable.toMeasurable(
                    AutoReleaseRunnable.wrapRunnable(LifecycleRunnable.wrap(runnable)));
            // Only priority 1 maps to the background OS priority; emergency (10) and normal (5)
            // both run at the default priority.
            this.priority = priority == 1
                    ? android.os.Process.THREAD_PRIORITY_BACKGROUND : android.os.Process.THREAD_PRIORITY_DEFAULT;
        }

        @Override
        public void run() {
            if (runnable == null) {
                AppLog.warn(TAG, "inner runnable is null, can NOT run");
                return;
            }
            // Set on every run because pool threads are reused and the previous task may have left
            // a different priority.
            android.os.Process.setThreadPriority(priority);

            runnable.run();
        }

        @Override
        public long getId() {
            if (runnable == null) {
                AppLog.warn(TAG, "inner runnable is null, can NOT getId");
                return -1;
            }

            return runnable.getId();
        }

        @Override
        public void recordSubmitTime() {
            if (runnable == null) {
                AppLog.warn(TAG, "inner runnable is null, can NOT record submit");
                return;
            }

            runnable.recordSubmitTime();
        }

        @Override
        public void recordQueueNum(int queueNum) {
            if (runnable == null) {
                AppLog.warn(TAG, "inner runnable is null, can NOT record queue");
                return;
            }

            runnable.recordQueueNum(queueNum);
        }
    }

    /**
     * Adapts a Future to CancelableTask; cancel passes true, so a running task is interrupted.
     */
    public static final class FutureHolder implements CancelableTask {
        public Future<?> future;

        public FutureHolder(@Nullable Future<?> future) {
            this.future = future;
        }

        public static FutureHolder of(@Nullable Future<?> future) {
            return new FutureHolder(future);
        }

        @Override
        public void cancel() {
            Future<?> theFuture = future;
            if (theFuture == null) {
                AppLog.error(TAG, "future not set, cannot cancel");
                return;
            }

            theFuture.cancel(true);
        }

        /**
         * With no future this returns false; otherwise it mirrors Future.isCancelled, which is
         * false for a task that completed normally.
         */
        @Override
        public boolean isCanceled() {
            Future<?> theFuture = future;
            if (theFuture == null) {
                AppLog.error(TAG, "future not set, same as canceled");
                return false;
            }

            return theFuture.isCancelled();
        }

    }
}
