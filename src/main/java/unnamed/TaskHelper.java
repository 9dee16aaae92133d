package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the monitor's small report tasks one after another on a background thread.
 */
public final class TaskHelper {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "monitor-task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskHelper() {
    }

    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }

    public static final class Holder {
        public static final TaskHelper INSTANCE = new TaskHelper();
    }
}
