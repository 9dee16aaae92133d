package unnamed;

/**
 * Told of a Throwable that a TaskWrapper caught from its task, so the task's thread runs on.
 */
public interface UncaughtExceptionHandler {
    void onException(Throwable throwable);
}
