package unnamed;

public interface CompleteListener<TResult> {

  /**
   * Notifies that a task has completed. A task can complete with a result or an error.
   *
   * @param task The Task that has just completed.
   */
  void onComplete(Task2<TResult> task);
}
