package unnamed;

import com.huawei.hmf.tasks.Task;

public interface CompleteListener<TResult> extends com.huawei.hmf.tasks.OnCompleteListener<TResult> {

  /**
   * Notifies that a task has completed. A task can complete with a result or an error.
   *
   * @param task The Task that has just completed.
   */
  void onComplete(Task<TResult> task);
}
