/*
 * Supplies a main-thread Executor and creates background thread pools sized from the CPU count.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    public static final ThreadPools INSTANCE = new ThreadPools();

    public final Executor mainThreadExecutor = new MainThreadExecutor();

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    public static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;

    /**
     * 返回一个后台运行的线程池
     * @return 后台运行的线程池
     */
    public static ExecutorService backgroundExecutor() {
        // Each call creates a new pool. With 4 CPUs the core size is 5 and the maximum is 9, but
        // the unbounded queue takes every task, so no threads are added beyond the core size.
        ThreadPoolExecutor result = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Idle threads, including core threads, end after 1 second.
        result.allowCoreThreadTimeOut(true);
        return result;
    }

    public static Executor getMainThreadExecutor() {
        return INSTANCE.mainThreadExecutor;
    }

    public static final class MainThreadExecutor implements Executor {
        @Override
        public final void execute(Runnable r) {
            // Every task is posted to the main looper, so it runs later even when execute is
            // called on the main thread.
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
