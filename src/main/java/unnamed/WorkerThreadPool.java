/*
 * Hands out named workers from a small shared pool. allocWorker reuses an idle worker from the
 * queue or creates one, records it in activeWorkers under its name and wraps it. releaseWorker
 * removes it by name and then queues it for reuse, or removes it once the idle queue is full. An
 * empty or duplicate name gets a wrapper around the NullWorkerThread instance instead. allocWorker
 * and releaseWorker synchronize on the class; cleanWorkerMsg does not.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 工作线程池，共享线程，短暂复用
 *
 */
public final class WorkerThreadPool {
    public static final String tag = "WorkerThreadFactory";

    public static final int DEFAULT_IDLE_LIMIT = 4;
    public static final ConcurrentLinkedQueue<WorkerThreadImpl2> idleWorkers = new ConcurrentLinkedQueue<>();
    public static final ConcurrentHashMap<String, WorkerThreadImpl2> activeWorkers = new ConcurrentHashMap<>();
    /**
     * Allocation requests minus successful releases; a refused duplicate-name request still adds
     * one. It is only compared with maxNum, for logging.
     */
    public static int workerCount = 0;
    /**
     * 0 turns off the too-many check; going over the limit only logs, and allocation continues.
     */
    public static int maxNum = 0;
    public static int maxIdleWorkerNum = DEFAULT_IDLE_LIMIT;

    /**
     * 复用缓存的空闲线程，没有则创建新的
     */
    public static synchronized WorkerThreadWrapper allocWorker(final String name) {
        if (StringUtils.isEmpty(name)) {
            AppLog.w(tag, "can not alloc by empty name");
            return new WorkerThreadWrapper(NullWorkerThread.getInstance(), name);
        }

        WorkerThreadImpl2 wti = null;
        workerCount++;
        if (maxNum != 0 && workerCount > maxNum) {
            AppLog.i(tag, "WorkerThread allocWorker too much!");
        }
        // 同名worker仍在使用中时不再复用
        if (activeWorkers.containsKey(name)) {
            AppLog.e(tag, "same worker existed when alloc: " + name);
            return new WorkerThreadWrapper(NullWorkerThread.getInstance(), name);
        }

        wti = idleWorkers.poll();
        if (wti == null) {
            AppLog.i(tag, "no idle worker, alloc new one:" + name);
            wti = new WorkerThreadImpl2();
        } else {
            AppLog.i(tag, "alloc worker from cache:" + name);
            wti.cancelAll();
        }

        wti.removeTag(name);
        WorkerThreadImpl2 thread = activeWorkers.put(name, wti);
        AppLog.i(tag, "alloc worker threadId " + wti.now() + ", threadName = " + name);
        if (thread != null) {
            AppLog.e(tag, "alloc same worker before release: " + name);
            return new WorkerThreadWrapper(NullWorkerThread.getInstance(), name);
        }

        return new WorkerThreadWrapper(wti, name);
    }

    public static void cleanWorkerMsg(final String name) {
        if (StringUtils.isEmpty(name)) {
            AppLog.w(tag, "can not cleanWorkerMsg by empty name");
            return;
        }

        WorkerThreadImpl2 wti = null;
        wti = activeWorkers.get(name);

        if (wti == null) {
            AppLog.i(tag, "cleanWorkerMsg unknown worker:" + name);
            return;
        }

        // Reads activeWorkers without the class lock and calls stop on the active worker; an
        // unknown name is only logged.
        wti.stop();

    }


    public static synchronized void releaseWorker(String name) {
        if (StringUtils.isEmpty(name)) {
            AppLog.w(tag, "can not release by empty name");
            return;
        }

        WorkerThreadImpl2 wti;
        wti = activeWorkers.remove(name);

        if (wti == null) {
            AppLog.w(tag, "release unknown worker:" + name);
            return;
        }
        workerCount--;

        wti.start();
        // The queue size is checked before adding, so with the default of 4 at most four workers
        // are cached; a fifth release calls removeAll instead.
        if (idleWorkers.size() >= maxIdleWorkerNum) {
            AppLog.i(tag, "idle workers beyond limit, destroy:" + name);
            wti.removeAll();
        } else {
            AppLog.i(tag, "cache idle worker:" + name);
            idleWorkers.add(wti);
        }
    }

    /**
     * 设置最大空闲复用线程数
     */
    public static void setMaxIdleWorkerNum(int maxWorkerNum) {
        // No range check; a value of 0 or less means every released worker goes through removeAll
        // and none are cached.
        maxIdleWorkerNum = maxWorkerNum;
    }

    public static void setMaxNum(int max) {
        maxNum = max;
    }
}
