package unnamed;

/**
 * Callback invoked when a task finishes.
 */
public interface OnFinishListener {
    /**
     * This is called when the task finishes, and receives its TaskResult.
     */
    void onFinish(FavoriteTask.TaskResult result);
}
