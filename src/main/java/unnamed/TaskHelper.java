package unnamed;

/**
 * Runs the monitor's small report tasks one after another on the monitor's worker (AppServices).
 */
public final class TaskHelper {
    private TaskHelper() {
    }

    public void execute(Runnable task) {
        if (task != null) {
            AppServices.instance.execute(task);
        }
    }

    public static final class Holder {
        public static final TaskHelper INSTANCE = new TaskHelper();
    }
}
