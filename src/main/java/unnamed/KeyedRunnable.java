/*
 * Wraps a runnable with a string key and a task result so it can be handled as a keyed task. run
 * executes the wrapped runnable when it is not null.
 */
package unnamed;

import unnamed.FavoriteTask.TaskResult;

public class KeyedRunnable implements KeyedTask {
  public final String key;
  public final TaskResult result;
  public final Runnable task;

  public KeyedRunnable(String key, TaskResult result, Runnable task) {
    this.key = key;
    this.result = result;
    this.task = task;
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public TaskResult getResult() {
    return result;
  }

  @Override
  public void run() {
    try {
      if (task != null) {
        task.run();
        // looks up the task registry once the task has run
        Object lock = TaskRegistry.LOCK;
        TaskRegistry registry = TaskRegistry.Holder.INSTANCE;
      }
    } catch (Throwable e) {
      Object lock = TaskRegistry.LOCK;
      TaskRegistry.Holder.INSTANCE.getClass();
    }
  }
}
