/*
 * Waits for a fixed number of tasks to finish and then settles one Void completion source with a
 * single combined outcome. Each of the three callbacks counts one finished task under a shared
 * lock and then checks whether the target is reached. Once it is, a recorded failure takes
 * precedence over a cancellation, and a cancellation takes precedence over plain success.
 */
package unnamed;

import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.concurrent.ExecutionException;

public final class AllTasksListener<TResult> implements CancelListener, FailureListener, SuccessListener<TResult> {
    public final int targetCount;
    public final TaskCompletionSource<Void> completionSource;
    public final Object lock = new Object();
    /**
     * Counts every finished task, whatever its outcome, and is guarded by lock.
     */
    public int completedCount = 0;
    public boolean cancelled = false;
    public Exception firstException = null;

    public AllTasksListener(int targetCount, TaskCompletionSource<Void> completionSource) {
        this.targetCount = targetCount;
        this.completionSource = completionSource;
    }

    @Override
    public final void onCanceled() {
        synchronized (this.lock) {
            this.completedCount++;
            this.cancelled = true;
            this.checkCompletion();
        }

    }

    @Override
    public final void onFailure(Exception failure) {
        synchronized (this.lock) {
            this.completedCount++;
            this.firstException = failure;
            this.checkCompletion();
        }

    }

    @Override
    public final void onSuccess(TResult result) {
        synchronized (this.lock) {
            this.completedCount++;
            this.checkCompletion();
        }

    }

    /**
     * Runs only while lock is held. Example: with targetCount 3, one success, one cancel and one
     * failure give setException wrapping that failure; three successes give setResult(null).
     */
    private void checkCompletion() {
        if (this.completedCount >= this.targetCount) {
            if (this.firstException != null) {
                this.completionSource.setException(new ExecutionException("a task failed", this.firstException));
            } else if (this.cancelled) {
                this.completionSource.setCanceled();
            } else {
                this.completionSource.setResult((Void) null);
            }
        }

    }
}
