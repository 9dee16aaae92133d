package unnamed;

import com.huawei.hmf.tasks.Task;

/**
 * represent a continuation to a task.
 *
 * @param <TResult> The type of result of the continuing task passed to the continuation.
 * @param <TContinuationResult> The type of result returned from the continuation.
 */
public interface Continuation<TResult,TContinuationResult>{

    /**
     * Receives the finished task's result and returns the next task to chain.
     */
    Task<TContinuationResult> then(TResult task) throws Exception;
}
