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

    /**
     * Whether doTask runs on the thread pool (the default) or at once on the caller's thread.
     */
    public boolean isAsync() {
        return true;
    }

    /**
     * Whether the task needs a signed-in account; such a task does not start without one.
     */
    public boolean isNeedLogin() {
        return false;
    }

    /**
     * Hook for the tasks that a task starts after its own work; none by default.
     */
    public void startSubTasks() {
    }

    /**
     * Posts the message on the app's event bus to the subscribers of its action.
     */
    public void postEvent(EventMessage message) {
        DefaultHolder.getInstance().getPublisher().post(message);
    }

    public void startTask() {
        if (!isEnabled()) {
            AppLog2.w(TAG, "startTask, task not enabled: " + getTaskName());
            return;
        }
        if (isNeedLogin() && !LoginManager3.getInstance().checkAccountState()) {
            AppLog2.w(TAG, "startTask, task needs an account: " + getTaskName());
            return;
        }
        if (!isAsync()) {
            doTask();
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
