package unnamed;

/**
 * Schedules delayed tasks and creates repeating timer threads; every delay is in milliseconds.
 */
public interface ExecutorFactory {

    /**
     * 调度任务
     *
     * @param task    任务
     * @param delay   延迟的时间 毫秒
     * @param taskKey 任务Key
     * @param owner   任务归属对象
     */
    TaskFuture scheduleTask(Runnable task, long delay, String taskKey, PlaybackController2 owner);

    /**
     * 创建线程
     *
     * @param delay    每次间隔的时间 毫秒
     * @param taskName 线程名称
     * @param listener 回调函数
     */
    PlaybackController2 createThread(long delay, String taskName, TimeListener listener);

    /**
     * 获取线程池
     *
     * @return 线程池
     */
    Worker getThreadPool();

    /**
     * A thread pool of up to maxThreads threads (coreThreads if that is more) whose threads run at
     * the given java.lang.Thread priority and take queued tasks in the given order (FIFO: first
     * queued, first run). Started threads stay; a task waits in the queue while all are busy.
     */
    static java.util.concurrent.ExecutorService create(int coreThreads, int maxThreads, final int priority, QueueType queueType) {
        java.util.concurrent.ThreadFactory threadFactory = new java.util.concurrent.ThreadFactory() {
            private final java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "pool-" + count.incrementAndGet());
                thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
                return thread;
            }
        };
        return new java.util.concurrent.ThreadPoolExecutor(Math.max(coreThreads, maxThreads), Math.max(coreThreads, maxThreads), 60L,
                java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.LinkedBlockingQueue<Runnable>(), threadFactory);
    }

}
