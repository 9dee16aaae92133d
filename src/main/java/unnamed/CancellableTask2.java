package unnamed;

import com.huawei.hmf.tasks.Task;

/**
 * Represents an asynchronous operation, with the capability of cancellation.
 */
public interface CancellableTask2<TResult> {
    /**
     * Cancel this task immediately.
     */
    void cancel();

    /**
     * Called when the task has completed or been canceled.
     *
     * @param callback the finished task.
     */
    void onComplete(Task<TResult> callback);
}
