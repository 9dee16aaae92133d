/*
 * Process-wide singleton that caches one WorkerThreadHandler per thread name, allocating it from
 * WorkerPool on the first request and reusing it afterwards. cleanWorkThread clears pending worker
 * messages through WorkerPool but leaves the cached entry in place.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class WorkThreadManager {
    public static final String TAG = "SingleThreadManager";

    public static final WorkThreadManager INSTANCE = new WorkThreadManager();

    public ConcurrentHashMap<String, WorkerThreadHandler> workThreads = new ConcurrentHashMap<>();

    public static WorkThreadManager getInstance() {
        return INSTANCE;
    }

    public void cleanWorkThread(String threadName) {
        AppLog2.w(TAG, "cleanWorkThread threadName " + threadName);
        // Empty names are only logged and ignored.
        if (StringUtils4.isEmpty(threadName)) {
            return;
        }
        WorkerPool.cleanWorkerMsg(threadName);
    }

    /**
     * Synchronized so that two callers asking for the same new name do not both allocate a worker.
     * An empty name returns null.
     */
    public synchronized WorkerThreadHandler getWorkThread(String threadName) {
        if (StringUtils4.isEmpty(threadName)) {
            return null;
        }
        if (workThreads.containsKey(threadName)) {
            return workThreads.get(threadName);
        }

        WorkerThreadHandler workerHandler = WorkerPool.allocWorker(threadName);
        workThreads.put(threadName, workerHandler);

        return workerHandler;
    }

}
