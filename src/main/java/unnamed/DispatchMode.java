package unnamed;

/**
 * The thread on which a dispatched callback runs.
 */
public enum DispatchMode {
    /**
     * The main (UI) thread.
     */
    MAIN,

    /**
     * A background thread of its own.
     */
    ASYNC,

    /**
     * The thread that posts.
     */
    POST
}
