/*
 * Keeps one ReentrantLock per integer id and submits a task to ThreadPool only when the lock for
 * its id exists and is not held.
 */
package unnamed;

import android.util.SparseArray;

import com.torbedor.iReader.threadpool.ThreadPool;

import java.util.concurrent.locks.ReentrantLock;

public class ThreadLockManager {
    public SparseArray<ReentrantLock> locks = new SparseArray<ReentrantLock>();

    /**
     * Synchronized so concurrent callers asking for one key share a single lazily created lock.
     */
    public synchronized ReentrantLock getLock(int key) {
        ReentrantLock lock = locks.get(key);
        if (lock == null) {
            lock = new ReentrantLock();
            locks.put(key, lock);
        }
        return lock;
    }

    /**
     * Stops the pool and discards all locks, so later submitTask calls drop every task until
     * getLock creates locks again.
     */
    public void shutdown() {
        ThreadPool.shutDown();
        locks.clear();
    }

    public void submitTask(ScheduledTask task) {
        if (task == null) {
            return;
        }

        //取得该任务对应的锁
        ReentrantLock lock = locks.get(task.getId());
        //锁存在且未被持有时才放入线程池中
        if (lock != null && !lock.isLocked()) {
            // A task whose id never got a lock through getLock, or whose lock is held, is dropped
            // without being queued or retried.
            ThreadPool.submit(task);
        }
    }
}
