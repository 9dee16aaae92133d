package unnamed;

/**
 * Hears the failure of a task: the HMF tasks OnFailureListener under the name that the task
 * callers in this package use.
 */
public interface FailureListener extends com.huawei.hmf.tasks.OnFailureListener {
    /**
     * The task failed.
     *
     * @param e why
     */
    @Override
    void onFailure(Exception e);
}
