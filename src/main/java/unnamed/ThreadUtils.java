package unnamed;

/**
 * 线程工具类
 * 
 */
public final class ThreadUtils {
    /**
     * 启动线程
     * 
     * @param r 线程Runnable
     * @param name 线程名称
     * @return 启动的线程
     * @see java.lang.Thread#start()
     */
    public static Thread startThread(Runnable r, String name) {
        // A null runnable starts nothing and returns null. A null name gives the default thread
        // name.
        if (r != null) {
            Thread t = null;
            if (name == null) {
                t = new Thread(r);
            } else {
                t = new Thread(r, name);
            }
            t.start();
            return t;
        }
        return null;
    }

    /** Runs r on the main thread (ThreadPoolUtil2's main handler); the task can be cancelled. */
    public static CancelableTask postToMain(Runnable r) {
        return ThreadPoolUtil2.postToMain(r);
    }

    public static CancelableTask postToMainDelayed(Runnable r, long delayMillis) {
        return ThreadPoolUtil2.postToMainDelayed(r, delayMillis);
    }

    /** Runs r on ThreadPoolUtil2's background pool; the task can be cancelled. */
    public static CancelableTask submit(Runnable r) {
        return ThreadPoolUtil2.submit(r);
    }

    /** Runs r on ThreadPoolUtil2's emergency queue, ahead of the ordinary background tasks. */
    public static CancelableTask emergencySubmit(Runnable r) {
        return ThreadPoolUtil2.emergencySubmit(r);
    }
}
