/*
 * Runs the wrapped task's execute only when its debugEnabled flag is set and ignores any exception
 * it throws; the task must be a CancellableTask, or the cast fails.
 */
package unnamed;

public class DelayedTaskRunner implements Runnable {
    public final LifecycleReporter task;
    public final boolean keepAlive;

    public DelayedTaskRunner(LifecycleReporter task, boolean keepAlive) {
        super();
        this.task = task;
        this.keepAlive = keepAlive;
    }

    @Override
    public void run() {
        CancellableTask cancellableTask = (CancellableTask) task;
        if (cancellableTask.debugEnabled) {
            try {
                cancellableTask.execute();
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
