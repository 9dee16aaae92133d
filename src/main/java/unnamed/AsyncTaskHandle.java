package unnamed;

/**
 * A task handed to a task group (PlaybackController2.submit): it runs on the group's executor, has a name for the
 * logs, and can be cancelled.
 */
public interface AsyncTaskHandle extends Runnable {
    String name();

    void cancel(boolean mayInterruptIfRunning);
}
