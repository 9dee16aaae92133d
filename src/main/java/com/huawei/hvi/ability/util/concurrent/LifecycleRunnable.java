/*
 * A runnable that can be bound to a Lifecycle: when bound, it is stored in a static registry under
 * its getId() value, and an observer removes it on ON_DESTROY. transfer swaps a bound instance for
 * an IdRunnable that carries only that id. The IdRunnable looks the runnable up each time and
 * forwards run and the queue-count and submit-time records to it. Once the entry is gone, the work
 * is skipped and a release is logged. Unbound runnables pass through transfer unchanged.
 */
package com.huawei.hvi.ability.util.concurrent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppLog2;
import unnamed.MeasuredRunnable2;
import unnamed.TimedRunnable;

public abstract class LifecycleRunnable extends MeasuredRunnable2 {

    public static final String TAG = "LifecycleRunnable";

    /**
     * Keyed by getId(); a second runnable registered under an equal id replaces the first.
     */
    public static final ConcurrentHashMap<Long, LifecycleRunnable> runnables =
            new ConcurrentHashMap<>();

    /**
     * Read by transfer to decide whether to wrap the runnable; unbound runnables are never
     * registered.
     */
    public final boolean lifecycleBound;

    public LifecycleRunnable(Lifecycle lifecycle) {
        if (null != lifecycle) {
            lifecycleBound = true;
            long id = getId();
            lifecycle.addObserver(new InnerLifecycleObserver(id));
            runnables.put(id, this);
            AppLog2.i(TAG, "register runnable:" + id);
        } else {
            lifecycleBound = false;
            AppLog2.i(TAG, "lifecycle is null");
        }
    }

    public static ConcurrentHashMap getRunnables() {
        return runnables;
    }

    /**
     * replaces a lifecycle bound runnable by one that only holds its id
     */
    public static Runnable transfer(Runnable runnable) {
        if (runnable instanceof LifecycleRunnable) {
            LifecycleRunnable lifecycleRunnable = (LifecycleRunnable) runnable;
            if (lifecycleRunnable.lifecycleBound) {
                // The wrapper keeps no reference to the runnable, so what happens later depends
                // only on whether the id is still registered.
                runnable = new IdRunnable(lifecycleRunnable.getId());
            }
        }
        return runnable;
    }


    public static class InnerLifecycleObserver implements LifecycleObserver {
        public final long runnableId;

        public InnerLifecycleObserver(long runnableId) {
            this.runnableId = runnableId;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            AppLog2.i(TAG, "remove runnable id:" + runnableId);
            getRunnables().remove(runnableId);
        }
    }

    public static class IdRunnable implements TimedRunnable {
        public final long runnableId;

        public IdRunnable(long runnableId) {
            this.runnableId = runnableId;
        }

        @Override
        public void run() {
            LifecycleRunnable runnable = (LifecycleRunnable) getRunnables().get(runnableId);
            if (null != runnable) {
                runnable.runMeasured();
            } else {
                AppLog2.i(TAG, "runnable is released");
            }
        }

        @Override
        public long getId() {
            // Returns the wrapped id, so getId on the wrapper equals getId on the runnable it
            // stands for.
            return runnableId;
        }

        @Override
        public void recordQueueNum(int num) {
            // Records are forwarded only while the runnable is registered; after ON_DESTROY they
            // are dropped with no log.
            LifecycleRunnable runnable = (LifecycleRunnable) getRunnables().get(runnableId);
            if (null != runnable) {
                runnable.recordQueueNum(num);
            }
        }

        @Override
        public void recordSubmitTime() {
            LifecycleRunnable runnable = (LifecycleRunnable) getRunnables().get(runnableId);
            if (null != runnable) {
                runnable.recordSubmitTime();
            }
        }
    }
}
