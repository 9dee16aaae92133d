/*
 * Lets a runnable tied to an optional Lifecycle be queued without the queue holding it. A
 * lifecycle-bound runnable registers itself in a static map under its getId() value, and an
 * observer removes it on ON_DESTROY. wrap replaces such a runnable with a RunnableHandle that
 * carries only the id. Each handle method fetches the runnable from the map again, so once the
 * runnable has been removed the handle does nothing, and run just logs. Runnables without a
 * lifecycle, and any other Runnable, pass through wrap unchanged.
 */
package com.huawei.hvi.foundation.concurrent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppLog;
import unnamed.MeasuredRunnable;
import unnamed.TimedRunnable;

/**
 * Runnable with lifecycle
 */

public abstract class LifecycleRunnable extends MeasuredRunnable {
    public static final String TAG3 = "LifecycleRunnable";

    /**
     * Keyed by the inherited getId(); a second runnable reporting the same id would overwrite the
     * first entry.
     */
    public static final ConcurrentHashMap<Long, LifecycleRunnable> runnables = new ConcurrentHashMap<>();

    public final boolean hasLifecycle;

    public LifecycleRunnable(Lifecycle lifecycle) {
        if (lifecycle != null) {
            hasLifecycle = true;
            long id = getId();
            lifecycle.addObserver(new InnerLifecycleObserver(id));
            runnables.put(id, this);
            AppLog.info(TAG3, "register runnable:" + id);
        } else {
            hasLifecycle = false;
            AppLog.info(TAG3, "lifecycle is null");
        }
    }

    public static ConcurrentHashMap getRunnables() {
        return runnables;
    }

    public static class InnerLifecycleObserver implements LifecycleObserver {
        public final long runnableId;

        public InnerLifecycleObserver(long id) {
            runnableId = id;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            AppLog.info(TAG3, "remove runnable id:" + runnableId);
            runnables.remove(runnableId);
        }
    }

    /**
     * Stands in for a registered runnable in executors, forwarding timing calls only while the map
     * still holds it.
     */
    public static class RunnableHandle implements TimedRunnable {
        public final long runnableId;

        public RunnableHandle(long id) {
            runnableId = id;
        }

        @Override
        public long getId() {
            // Reports the wrapped runnable's id without needing the runnable itself, so it works
            // even after release.
            return runnableId;
        }

        @Override
        public void recordSubmitTime() {
            LifecycleRunnable runnable = (LifecycleRunnable) getRunnables().get(runnableId);
            if (runnable != null) {
                runnable.recordSubmitTime();
            }
        }

        @Override
        public void recordQueueNum(int queueNum) {
            LifecycleRunnable runnable = (LifecycleRunnable) getRunnables().get(runnableId);
            if (runnable != null) {
                runnable.recordQueueNum(queueNum);
            }
        }

        @Override
        public void run() {
            LifecycleRunnable runnable = (LifecycleRunnable) getRunnables().get(runnableId);
            if (runnable != null) {
                // Calls runMeasured rather than run, so the timing wrapper inherited from
                // MeasuredRunnable applies.
                runnable.runMeasured();
            } else {
                AppLog.info(TAG3, "runnable is released");
            }
        }
    }

    /**
     * A null argument fails instanceof and is returned as is; so is a LifecycleRunnable built with
     * a null lifecycle, since it was never put in the map.
     */
    public static Runnable wrap(Runnable runnable) {
        if (runnable instanceof LifecycleRunnable) {
            LifecycleRunnable lifecycleRunnable = (LifecycleRunnable) runnable;
            if (lifecycleRunnable.hasLifecycle) {
                return new LifecycleRunnable.RunnableHandle(lifecycleRunnable.getId());
            }
        }
        return runnable;
    }
}
