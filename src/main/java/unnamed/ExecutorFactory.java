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

}
