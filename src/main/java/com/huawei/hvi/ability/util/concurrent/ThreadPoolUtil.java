/*
 * Routes runnables to shared executors or to the main-thread Handler, and wraps each one so its
 * id, submit time and queue depth can be recorded and logged. submitInner picks the executor
 * through getThreadPoolInner. A non-empty group name wins over priority and maps to a lazily
 * created per-group pool kept in GROUP_THREAD_POOLS under GROUP_LOCK. Otherwise priority 10 goes
 * to the emergency pool, 1 to the background pool and anything else to the normal pool. The three
 * fixed pools and every group pool report task failures from afterExecute through
 * handleThreadException. Callers get a Cancelable: FutureCancelable for executor work,
 * HandlerCancelable for main-thread posts.
 */
package com.huawei.hvi.ability.util.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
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
import unnamed.Cancelable;

/**
 * 线程池工具类
 *
 */
public final class ThreadPoolUtil {
    public static final String TAG = "ThreadPoolUtil";

    public static final String MTAG = "ThreadMeasure";

    public static final String MAIN_THREAD_NAME = "main";

    public static final String TIMER_THREAD_NAME = "timer";

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static final int NORMAL_POOL_SIZE = CPU_COUNT;

    /**
     * Group pool size is CPU count minus one, clamped to between 2 and 4. With 8 cores, min(7, 4)
     * = 4; with 2 cores, min(1, 4) = 1, raised by max to 2.
     */
    public static final int NORMAL_GROUP_POOL_SIZE = Math.max(2, Math.min(NORMAL_POOL_SIZE - 1, 4));

    public static final int EMERGENCY_POOL_SIZE = 2;

    public static final int BACKGROUND_POOL_SIZE = 2;

    /**
     * 群组线程池回收时间参数
     */
    public static final int NORMAL_GROUP_POOL_KEEP_ALIVE_SECONDS = 30;

    private static final int BACKGROUND_PRIORITY = 1;

    private static final int NORMAL_PRIORITY = 5;

    private static final int EMERGENCY_PRIORITY = 10;

    /**
     * A SynchronousQueue holds nothing, so each task is handed straight to an idle thread or to a
     * new one, up to Integer.MAX_VALUE threads. Threads beyond the 2 core ones end after 60 s
     * idle.
     */
    public static final ThreadPoolExecutor EMERGENCY_THREAD_POOL =
            new ThreadPoolExecutor(EMERGENCY_POOL_SIZE, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new NamedThreadFactory(EMERGENCY_PRIORITY, null)) {
                @Override
                public void afterExecute(Runnable r, Throwable t) {
                    handleThreadException("EMERGENCY_THREAD_POOL", r, t);
                }
            };

    /**
     * Fixed at CPU_COUNT threads with an unbounded queue, so extra tasks wait instead of being
     * rejected while the pool runs. The zero keep-alive has no effect because core equals max and
     * core timeout stays off.
     */
    public static final ThreadPoolExecutor NORMAL_THREAD_POOL =
            new ThreadPoolExecutor(NORMAL_POOL_SIZE, NORMAL_POOL_SIZE, 0, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(NORMAL_PRIORITY, null)) {
                @Override
                public void afterExecute(Runnable r, Throwable t) {
                    handleThreadException("NORMAL_THREAD_POOL", r, t);
                }
            };

    /**
     * Two threads and an unbounded queue. The priority constant only shapes thread names and the
     * Process priority that MeasurableTask sets per run.
     */
    public static final ThreadPoolExecutor BACKGROUND_THREAD_POOL =
            new ThreadPoolExecutor(BACKGROUND_POOL_SIZE, BACKGROUND_POOL_SIZE, 0, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(BACKGROUND_PRIORITY, null)) {
                @Override
                public void afterExecute(Runnable r, Throwable t) {
                    handleThreadException("BACKGROUND_THREAD_POOL", r, t);
                }
            };

    /**
     * Unlike the other pools this one does not override afterExecute, so failures in scheduled
     * tasks are not logged by handleThreadException.
     */
    public static final ScheduledThreadPoolExecutor SCHEDULED_THREAD_POOL =
            new ScheduledThreadPoolExecutor(NORMAL_POOL_SIZE, new TimerThreadFactory());

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());


    // thread pools by group
    public static final Map<String, ThreadPoolExecutor> GROUP_THREAD_POOLS = new HashMap<>();

    /**
     * Every get, put and remove on the plain HashMap GROUP_THREAD_POOLS happens while holding this
     * lock.
     */
    public static final Object GROUP_LOCK = new Object();


    /**
     * A null runnable and a rejected task both return a FutureCancelable with a null future, so
     * callers always get a non-null Cancelable whose cancel only logs.
     */
    public static Cancelable submitInner(Runnable runnable, int priority, String group) {
        if (runnable == null) {
            Logger.e(TAG, "submit: Task is null, priority:" + NamedThreadFactory.priorityName(priority)
                    + ", group:" + group);
            return FutureCancelable.of(null);
        }
        ThreadPoolExecutor threadPool = getThreadPoolInner(group, priority);
        // Read before submitting, so it is the backlog ahead of this task. For the emergency
        // pool's SynchronousQueue it is always 0.
        int taskSize = threadPool.getQueue().size();
        MeasurableTask measurableTask = new MeasurableTask(runnable, priority);
        measurableTask.recordSubmitTime();
        measurableTask.recordQueueNum(taskSize);
        recordSubmitLog(measurableTask.getId(), group, taskSize, priority, getRunnableMethod(runnable));
        try {
            // submit wraps measurableTask in a FutureTask, and that FutureTask is what
            // afterExecute receives, which is why handleThreadException unwraps it.
            return FutureCancelable.of(threadPool.submit(measurableTask));
        } catch (RejectedExecutionException ex) {
            // Reached when the executor refuses the task, for example a group pool shut down by
            // shutdownGroup between the lookup and this submit.
            Logger.e(TAG, "submit: Task is rejected, priority:" + NamedThreadFactory.priorityName(priority)
                    + ", group:" + group);
            return FutureCancelable.of(null);
        }
    }

    public static ThreadPoolExecutor getThreadPool(String group, int priority) {
        return getThreadPoolInner(group, priority);
    }

    /**
     * When group is non-empty, priority is ignored for pool choice and the pool is created with
     * default size and priority (-1, -1). MeasurableTask still applies the caller's priority per
     * run.
     */
    public static ThreadPoolExecutor getThreadPoolInner(String group, int priority) {
        ThreadPoolExecutor threadPool;
        if (!StringUtils.isEmpty(group)) {
            threadPool = getGroupedThreadPool(group, -1, -1);
        } else if (priority == EMERGENCY_PRIORITY) {
            threadPool = EMERGENCY_THREAD_POOL;
        } else if (priority == BACKGROUND_PRIORITY) {
            threadPool = BACKGROUND_THREAD_POOL;
        } else {
            threadPool = NORMAL_THREAD_POOL;
        }
        return threadPool;
    }

    /**
     * 获取对应group的线程池
     * 1.所有相同group的任务将提交到同一个线程池处理
     * 2.不同group采用不同的线程池处理，互相不影响
     *
     * @param group  线程池分组标记
     * @param poolSize 分组线程池的大小限制，不大于0代表采用默认值
     * @param priority 分组线程池的线程优先级，-1代表采用默认值
     * @return 相同group的任务将提交到同一个线程池处理
     */
    public static ThreadPoolExecutor getGroupedThreadPool(@NonNull String group, int poolSize, int priority) {
        // Size and priority only matter when the pool is first created. Later calls for an
        // existing group return that pool whatever arguments they pass.
        int threadPoolSize = poolSize <= 0 ? NORMAL_GROUP_POOL_SIZE : poolSize;
        int threadPriority = priority == -1 ? NORMAL_PRIORITY : priority;
        synchronized (GROUP_LOCK) {
            ThreadPoolExecutor threadPool = GROUP_THREAD_POOLS.get(group);
            if (threadPool == null) {
                // Core equals max, so at most threadPoolSize threads run and the rest of the tasks
                // queue without bound.
                threadPool = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, NORMAL_GROUP_POOL_KEEP_ALIVE_SECONDS,
                        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()
                        , new NamedThreadFactory(threadPriority, group)) {
                    @Override
                    public void afterExecute(Runnable r, Throwable t) {
                        handleThreadException("GROUP_THREAD_POOLS:" + group, r, t);
                    }
                };
                // Without this, core threads never time out; with it, an idle group pool drops to
                // zero threads after 30 s. The keep-alive must be positive for this call, and 30
                // is.
                threadPool.allowCoreThreadTimeOut(true);
                GROUP_THREAD_POOLS.put(group, threadPool);
            }
            return threadPool;
        }
    }

    /**
     * 根据分组标记销毁线程池
     *
     * @param group 线程池分组标记
     */
    public static void shutdownGroup(String group) {
        ThreadPoolExecutor threadPool;
        synchronized (GROUP_LOCK) {
            // Only the map removal is locked; shutdown runs outside the lock. Tasks already queued
            // still run, and a later submitWithGroup with the same name creates a fresh pool.
            threadPool = GROUP_THREAD_POOLS.remove(group);
        }
        if (threadPool != null) {
            threadPool.shutdown();
            Logger.i(TAG, "group thread pool shutdown:" + group);
        }
    }

    /**
     * 提交任务
     *
     * @param runnable 任务
     * @return future
     */
    public static Cancelable submit(Runnable runnable) {
        return submitInner(runnable, NORMAL_PRIORITY, null);
    }

    /**
     * 群组提交任务
     * 1.所有相同group的任务将提交到同一个线程池处理
     * 2.不同group采用不同的线程池处理，互相不影响
     *
     * @param group    线程池分组标记
     * @param runnable 任务
     * @return future
     */
    public static Cancelable submitWithGroup(String group, Runnable runnable) {
        return submitInner(runnable, NORMAL_PRIORITY, group);
    }

    /**
     * 紧急提交任务
     *
     * @param runnable 任务
     * @return future
     */
    public static Cancelable emergencySubmit(Runnable runnable) {
        return submitInner(runnable, EMERGENCY_PRIORITY, null);
    }

    /**
     * 后台提交任务，低优先级，不影响正常提交的任务
     *
     * @param runnable 任务
     * @return future
     */
    public static Cancelable backgroundSubmit(Runnable runnable) {
        return submitInner(runnable, BACKGROUND_PRIORITY, null);
    }

    /**
     * 线程池异常处理
     *
     * @param poolTag  线程池标识
     * @param runnable 任务
     * @param t        异常
     */
    public static void handleThreadException(String poolTag, Runnable runnable, Throwable t) {
        // Only acts when t is null and the runnable is a FutureTask, the case for tasks sent
        // through submit, which capture their own exceptions. By afterExecute the task is done, so
        // get returns at once.
        Throwable exception = t;
        if (exception == null && runnable instanceof FutureTask<?>) {
            // 通过get获取任务执行过程中的异常
            try {
                ((FutureTask<?>) runnable).get();
            } catch (CancellationException ctEx) {
                // get throws this when the task was cancelled before or during its run; it is
                // logged as a warning, not an error.
                Logger.w(TAG, poolTag + ":" + ctEx);
            } catch (ExecutionException execEx) {
                // 任务执行时抛出的异常
                exception = execEx.getCause();
                // A task that itself threw CancellationException is treated like a cancelled one
                // and only warned about.
                if (exception instanceof CancellationException) {
                    // 已取消的任务
                    Logger.w(TAG, poolTag + ":" + exception);
                } else if (exception != null) {
                    Logger.e(TAG, poolTag + ":" + getStackTrace(exception));
                }
            } catch (InterruptedException interEx) {
                // interrupted
                Thread.currentThread().interrupt();
            } catch (Throwable th) {
                // Any other throwable from get is logged with its full stack trace.
                exception = th;
                if (exception instanceof CancellationException) {
                    // 已取消的任务
                    Logger.w(TAG, poolTag + ":" + exception);
                } else {
                    Logger.e(TAG, poolTag + ":" + getStackTrace(exception));
                }
            }
        }
    }

    /**
     * 在主线程执行任务
     *
     * @param runnable 任务
     * @return {@link Cancelable}
     */
    public static Cancelable postToMain(Runnable runnable) {
        // Wrapping order is LifecycleRunnable, then AutoReleaseRunnable, then the measurable. The
        // same measurable object is posted and handed to HandlerCancelable, so cancelling targets
        // exactly the posted callback. Queue size -1 and priority 0 are logged because the main
        // queue is not measured.
        Measurable measurable = Measurables.makeMeasurable(
                AutoReleaseRunnable.transfer(LifecycleRunnable.transfer(runnable)));
        measurable.recordSubmitTime();
        recordSubmitLog(measurable.getId(), MAIN_THREAD_NAME, -1, 0, getRunnableMethod(runnable));
        MAIN_HANDLER.post(measurable);
        return HandlerCancelable.of(MAIN_HANDLER, measurable);
    }

    /**
     * 在主线程延迟执行任务
     *
     * @param runnable    任务
     * @param delayMillis 延迟时间
     * @return {@link Cancelable}
     */
    public static Cancelable postToMainDelayed(Runnable runnable, long delayMillis) {
        Measurable measurable = Measurables.makeMeasurable(
                AutoReleaseRunnable.transfer(LifecycleRunnable.transfer(runnable)));
        recordSubmitLog(measurable.getId(), MAIN_THREAD_NAME, -1, 0, getRunnableMethod(runnable));
        // postDelayed counts delayMillis against the Handler's uptime clock, so time in deep sleep
        // does not count toward the delay.
        MAIN_HANDLER.postDelayed(measurable, delayMillis);
        return HandlerCancelable.of(MAIN_HANDLER, measurable);
    }

    /**
     * 在计时线程池中延迟执行任务
     *
     * @param runnable 任务
     * @param delay    延迟时间
     * @param unit     延迟时间单位
     * @return future
     */
    public static Cancelable schedule(Runnable runnable, long delay, TimeUnit unit) {
        Measurable measurable = Measurables.makeMeasurable(
                AutoReleaseRunnable.transfer(LifecycleRunnable.transfer(runnable)));
        recordSubmitLog(measurable.getId(), TIMER_THREAD_NAME, -1, 0, getRunnableMethod(runnable));
        // Cancelling the returned FutureCancelable calls cancel(true) on the ScheduledFuture,
        // removing a pending run or interrupting one in progress.
        return FutureCancelable.of(SCHEDULED_THREAD_POOL.schedule(measurable, delay, unit));
    }

    /**
     * 在计时线程池中周期执行任务
     *
     * @param runnable 任务
     * @param delay    延迟时间
     * @param period   周期时间
     * @param unit     时间单位
     * @return future 避免内存泄漏，请记得取消任务
     */
    public static Cancelable scheduleAtFixedRate(Runnable runnable, long delay, long period, TimeUnit unit) {
        Measurable measurable = Measurables.makeMeasurable(
                AutoReleaseRunnable.transfer(LifecycleRunnable.transfer(runnable)));
        recordSubmitLog(measurable.getId(), TIMER_THREAD_NAME, -1, 0, getRunnableMethod(runnable));
        // The task repeats until cancelled; if one run throws, the executor suppresses all later
        // runs.
        return FutureCancelable.of(SCHEDULED_THREAD_POOL.scheduleAtFixedRate(measurable, delay, period, unit));
    }

    /**
     * 获取任务对应的类全称
     *
     * @param runnable 任务
     * @return 任务对应的类全称
     */
    public static String getRunnableMethod(Runnable runnable) {
        // getCanonicalName yields null for anonymous and local classes, so such tasks are logged
        // as "null".
        return runnable == null ? "" : runnable.getClass().getCanonicalName();
    }

    public static void recordSubmitLog(long id, String target, int queueSize, int priority, String runnableName) {
        // The message string is built only when debug logging is enabled.
        if (Logger.isDebuggable()) {
            Logger.d(MTAG, "submit runnable id:" + id + ", currQueue:" + queueSize
                    + ", target:" + target + ", pri:" + priority + " name:" + runnableName);
        }
    }

    /**
     * 获取异常堆栈
     *
     * @param e 异常
     * @return 异常堆栈信息
     */
    public static String getStackTrace(Throwable e) {
        // The stack trace is printed into an in-memory writer. The finally block closes the
        // PrintWriter even if printing throws.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            e.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }

    /**
     * Wraps a task so the executor sees a Measurable. Id, submit time and queue count are
     * delegated to the wrapped measurable. Because pool threads are reused, run resets the
     * thread's Process priority before every task rather than relying on what the previous task
     * left.
     */
    public static class MeasurableTask implements Measurable {
        public final Measurable inner;

        // 执行任务时设置的线程优先级
        public final int priority;

        public MeasurableTask(Runnable task, int pri) {
            this.inner = Measurables.makeMeasurable(AutoReleaseRunnable.transfer(LifecycleRunnable.transfer(task)));
            // 优先级1表示后台；否则当做默认优先级处理
            this.priority = pri == BACKGROUND_PRIORITY ? Process.THREAD_PRIORITY_BACKGROUND
                    : Process.THREAD_PRIORITY_DEFAULT;
        }

        @Override
        public long getId() {
            // If makeMeasurable ever yields null, the id falls back to -1 and the other methods
            // below become logged no-ops.
            if (inner == null) {
                Logger.w(TAG, "inner runnable is null, can NOT getId");
                return -1;
            }
            return inner.getId();
        }

        @Override
        public void recordSubmitTime() {
            if (inner == null) {
                Logger.w(TAG, "inner runnable is null, can NOT record submit");
                return;
            }

            inner.recordSubmitTime();
        }

        @Override
        public void recordQueueNum(int num) {
            if (inner == null) {
                Logger.w(TAG, "inner runnable is null, can NOT record queue");
                return;
            }

            inner.recordQueueNum(num);
        }

        @Override
        public void run() {
            if (inner == null) {
                Logger.w(TAG, "inner runnable is null, can NOT run");
                return;
            }

            // Without a thread id, setThreadPriority applies to the calling thread, the pool
            // worker about to run inner.
            Process.setThreadPriority(priority);
            inner.run();
        }
    }

    /**
     * 线程工厂
     */
    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadNumber;

        public final String namePrefix;

        /**
         * The priority only shapes the name; no Java thread priority is set. For example, priority
         * 10 with a null group gives threads "x-emrg-def-1", "x-emrg-def-2" and so on.
         */
        public NamedThreadFactory(int threadPriority, String group) {
            threadNumber = new AtomicInteger(1);
            String groupName = group == null ? "def" : StringUtils.str2LowerCase(group);
            namePrefix = "x-" + priorityName(threadPriority) + "-" + groupName + "-";
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
            // A new Thread inherits daemon status from the creating thread, so it is forced to
            // non-daemon here.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            return t;
        }

        public static String priorityName(int priority) {
            if (priority == EMERGENCY_PRIORITY) {
                return "emrg";
            } else if (priority == BACKGROUND_PRIORITY) {
                return "back";
            } else {
                return "norm";
            }
        }
    }

    /**
     * 计时线程工厂
     */
    public static class TimerThreadFactory implements ThreadFactory {
        public final AtomicInteger threadNumber;

        public final String namePrefix;

        /**
         * Threads are named "x-timer-1", "x-timer-2" and so on, counted per factory instance.
         */
        public TimerThreadFactory() {
            threadNumber = new AtomicInteger(1);
            namePrefix = "x-timer-";
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            return t;
        }
    }

    /**
     * 取消future
     */
    public static final class FutureCancelable implements Cancelable {
        /**
         * Wraps the executor's Future so callers can cancel without touching the executor. The
         * field stays null when submission failed.
         */
        public Future<?> future;

        public FutureCancelable(@Nullable Future<?> future) {
            this.future = future;
        }

        public static FutureCancelable of(@Nullable Future<?> future) {
            return new FutureCancelable(future);
        }

        @Override
        public void cancel() {
            if (future == null) {
                // 线程池提交任务失败、置空
                Logger.e(TAG, "future not set, cannot cancel");
                return;
            }
            // true means a task that is already running is interrupted, not just removed from the
            // queue.
            future.cancel(true);
        }

        @Override
        public boolean isCanceled() {
            if (future == null) {
                Logger.e(TAG, "future not set, same as canceled");
                // A future that was never set reports not canceled.
                return false;
            }
            return future.isCancelled();
        }
    }
}
