package unnamed;

/**
 * A background task: startTask runs doTask on the thread pool when the task is enabled.
 * Subclasses name themselves through getTaskName (used in the log).
 */
public abstract class BaseTask {
    private static final String TAG = "BaseTask";

    public abstract void doTask();

    public String getTaskName() {
        return getClass().getSimpleName();
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Whether the task works without the network; a task needs it unless it says otherwise.
     */
    public boolean isOffline() {
        return false;
    }

    /**
     * Called by the task itself once its work is done; subclasses hand their result on after this.
     */
    public void onFinished() {
        AppLog2.i(TAG, "task finished: " + getTaskName());
    }

    public void startTask() {
        if (!isEnabled()) {
            AppLog2.w(TAG, "startTask, task not enabled: " + getTaskName());
            return;
        }
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                doTask();
            }
        });
    }
}
