/*
 * Eagerly created singleton that hands out one WorkerThreadWrapper per non-empty name. It
 * allocates the wrapper from WorkerThreadPool on the first request and caches it in workThreads
 * for later requests.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SingleThreadManager {
    public static final String TAG = "SingleThreadManager";

    public static final SingleThreadManager INSTANCE = new SingleThreadManager();

    public ConcurrentHashMap<String, WorkerThreadWrapper> workThreads = new ConcurrentHashMap<>();

    public static SingleThreadManager getInstance() {
        return INSTANCE;
    }

    public void cleanWorkThread(String threadName) {
        AppLog.warn(TAG, "cleanWorkThread threadName " + threadName);
        if (StringUtils.isEmpty(threadName)) {
            return;
        }

        // Delegates to WorkerThreadPool; the wrapper cached in workThreads is left in place, so
        // getWorkThread keeps returning it.
        WorkerThreadPool.cleanWorkerMsg(threadName);
    }

    /**
     * synchronized so the check-then-allocate sequence cannot allocate two workers for one name.
     */
    public synchronized WorkerThreadWrapper getWorkThread(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }

        if (workThreads.containsKey(name)) {
            return workThreads.get(name);
        }

        WorkerThreadWrapper threadWrapper = WorkerThreadPool.allocWorker(name);
        workThreads.put(name, threadWrapper);
        return threadWrapper;
    }
}
