package unnamed;

import unnamed.FavoriteTask.TaskResult;

/**
 * A task that runs under a key and carries the result it reports (KeyedRunnable).
 */
public interface KeyedTask extends Runnable {
    String getKey();

    TaskResult getResult();
}
