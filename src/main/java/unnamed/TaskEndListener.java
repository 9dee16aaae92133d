package unnamed;

/**
 * Told when a task of a task group has ended (run through, failed or was cancelled while running).
 */
public interface TaskEndListener {
    void taskEnded(AsyncTaskHandle task);
}
