package unnamed;

/**
 * A periodic task run by TaskManager: started under its name, repeated every
 * getIntervalMillis() while enabled. execute() runs on the manager's worker thread;
 * onPostExecute() and onError() run on the main thread.
 */
public interface Task {

    String getTaskName();

    /** Delay between the end of one run and the start of the next; must be positive. */
    long getIntervalMillis();

    /** A disabled task is not scheduled by TaskManager.startTask. */
    boolean isEnabled();

    void execute() throws Exception;

    /** Returning false skips this run only; the schedule continues. */
    default boolean onPreExecute() {
        return TaskCallbackDefaults.$default$onPreExecute(this);
    }

    default void onPostExecute() {
        TaskCallbackDefaults.$default$onPostExecute(this);
    }

    default void onError(Throwable t) {
        TaskCallbackDefaults.$default$onError(this, t);
    }
}
