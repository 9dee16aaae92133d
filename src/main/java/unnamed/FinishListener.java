/*
 * Callback that receives a FavoriteTask's TaskResult once it finishes.
 */
package unnamed;

import unnamed.FavoriteTask.TaskResult;

public interface FinishListener {

    void onFinish(TaskResult result);

}
