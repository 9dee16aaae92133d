package unnamed;

import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * The HMS task completion source under the name the SDK call classes use: setResult or
 * setException completes the task that getTask returns (a com.huawei.hmf.tasks.Task).
 */
public class TaskSource<TResult> extends TaskCompletionSource<TResult> {
}
