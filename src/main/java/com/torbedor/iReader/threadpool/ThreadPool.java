/*
 * Keeps one process-wide executor in a volatile static field, built lazily through ExecutorFactory
 * and rebuilt whenever it is missing or has been shut down. Both getExecutor variants use
 * double-checked locking on the class object, so the first caller after a shutdown fixes the
 * pool's sizing. submit goes through the default getter. The field is cast to ExecutorService for
 * every check, so whatever ExecutorFactory returns must implement that interface.
 */
package com.torbedor.iReader.threadpool;

import com.torbedor.iReader.app.APP;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import unnamed.ExecutorFactory;
import unnamed.QueueType;

public class ThreadPool {

    public static volatile Executor mExecutorService;

    public static final int DEFAULT_THREAD_POOL_SIZE = 4;

    public static final QueueType DEFAULT_QUEUETYPE = QueueType.FIFO;

    public static final int DEFAULT_THREAD_PRIORITY = 4;

    // 最大线程数不少于核心线程数
    public static Executor createExecutor() {
        int cpus;
        // With fewer than four cores the maximum is raised to the core size, so the maximum never
        // falls below it: 2 cores gives core 4 and max 4, while 8 cores gives core 4 and max 8.
        if ((cpus = APP.getNumCores()) < 4) {
            cpus = DEFAULT_THREAD_POOL_SIZE;
        }
        return mExecutorService = ExecutorFactory.create(DEFAULT_THREAD_POOL_SIZE, cpus, DEFAULT_THREAD_PRIORITY, DEFAULT_QUEUETYPE);
    }

    public static Executor getExecutor() {
        if (mExecutorService == null || ((ExecutorService) mExecutorService).isShutdown()) {
            synchronized (ThreadPool.class) {
                // Second check under the lock stops two racing threads from each creating a pool.
                if (mExecutorService == null || ((ExecutorService) mExecutorService).isShutdown()) {
                    mExecutorService = createExecutor();
                }
                return mExecutorService;
            }
        }
        return mExecutorService;
    }

    public static void shutDown() {
        synchronized (ThreadPool.class) {
            if (mExecutorService != null && !((ExecutorService) mExecutorService).isShutdown()) {
                ((ExecutorService) mExecutorService).shutdown();
            }
        }
    }

    public static void submit(Runnable runnable) {
        synchronized (ThreadPool.class) {
            // Holding the class lock here keeps submission from interleaving with shutDown or pool
            // creation.
            getExecutor().execute(runnable);
        }
    }

    /**
     * The sizing arguments only take effect when no live pool exists; otherwise the current pool
     * is returned with its existing settings.
     */
    public static Executor getExecutor(int coreThread, int maxThread, int priority, QueueType queueType) {
        if (mExecutorService == null || ((ExecutorService) mExecutorService).isShutdown()) {
            synchronized (ThreadPool.class) {
                if (mExecutorService == null || ((ExecutorService) mExecutorService).isShutdown()) {
                    mExecutorService = ExecutorFactory.create(coreThread, maxThread, priority, queueType);
                }
                return mExecutorService;
            }
        }
        return mExecutorService;
    }
}
