/*
 * Lets a queued task be dropped once nothing else holds it. Each AutoReleaseRunnable registers
 * itself with an ObjectCollector and keeps a weak reference to itself. wrapRunnable swaps such a
 * task for a ReleasableRunnableWrapper that holds only that weak reference, so the waiting queue
 * does not keep the task reachable. If the task has been collected by the time the wrapper runs,
 * nothing runs and a log line is written.
 */
package unnamed;

import java.lang.ref.WeakReference;

/**
 * 提供一种可以在任务加入等待队列时借助外部的对象持有者来自动释放的Runnable模板
 */
public abstract class AutoReleaseRunnable extends MeasuredRunnable {
    public static final String TAG = "AutoReleaseRunnable";

    public final WeakReference<AutoReleaseRunnable> selfRef;

    /**
     * With a null collector no self-reference is kept, so wrapRunnable later returns this task
     * unwrapped and the queue holds it strongly.
     */
    public AutoReleaseRunnable(ObjectCollector ref) {
        if (ref == null) {
            selfRef = null;
            AppLog.info("AutoReleaseRunnable", "deposit holder is null");
            return;
        }
        ref.add(this);
        selfRef = new WeakReference<>(this);
    }

    private WeakReference<AutoReleaseRunnable> getSelfReference() {
        return selfRef;
    }

    /**
     * Any other Runnable, null included, is returned unchanged.
     */
    public static Runnable wrapRunnable(Runnable runnable) {
        WeakReference<AutoReleaseRunnable> innerStoredRef = null;
        if (runnable instanceof AutoReleaseRunnable) {
            innerStoredRef = ((AutoReleaseRunnable) runnable).getSelfReference();
        }

        if (innerStoredRef == null) {
            return runnable;
        }
        return new ReleasableRunnableWrapper(innerStoredRef);
    }

    public static final class ReleasableRunnableWrapper implements TimedRunnable {
        public final WeakReference<AutoReleaseRunnable> referenceHolder;

        /**
         * Captured at construction because the task may be gone later; it is -1 when there is no
         * reference or the reference is already cleared.
         */
        public final long taskId;

        public ReleasableRunnableWrapper(WeakReference<AutoReleaseRunnable> ref) {
            referenceHolder = ref;
            if (referenceHolder == null) {
                taskId = -1;
            } else {
                AutoReleaseRunnable runnable = ref.get();
                if (runnable == null) {
                    taskId = -1;
                } else {
                    taskId = runnable.getId();
                }
            }
        }

        @Override
        public void run() {
            if (referenceHolder == null) {
                return;
            }
            AutoReleaseRunnable runnable = referenceHolder.get();

            if (runnable == null) {
                AppLog.info("AutoReleaseRunnable", "runnable is released");
            } else {
                runnable.runMeasured();
            }
        }


        @Override
        public void recordSubmitTime() {
            if (referenceHolder == null) {
                return;
            }
            AutoReleaseRunnable runnable = referenceHolder.get();
            if (runnable != null) {
                runnable.recordSubmitTime();
            }
        }

        @Override
        public void recordQueueNum(int num) {
            if (referenceHolder == null) {
                return;
            }
            AutoReleaseRunnable runnable = referenceHolder.get();
            if (runnable != null) {
                runnable.recordQueueNum(num);
            }
        }

        @Override
        public long getId() {
            return taskId;
        }
    }
}
