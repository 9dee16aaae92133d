package unnamed;

/**
 * Hears the result of a task that succeeded: the HMF tasks OnSuccessListener under the name that
 * the task callers in this package use.
 *
 * @param <TResult> the type of the task's result
 */
public interface SuccessListener<TResult> extends com.huawei.hmf.tasks.OnSuccessListener<TResult> {
    /**
     * The task succeeded.
     *
     * @param result its result
     */
    @Override
    void onSuccess(TResult result);
}
