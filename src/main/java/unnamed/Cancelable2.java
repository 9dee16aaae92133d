package unnamed;

/**
 * Handle of a pending request or task that its starter can cancel.
 */
public interface Cancelable2 {

    /**
     * Cancels the request; its callback is no longer called.
     */
    void cancel();

    /**
     * @return whether cancel() was called
     */
    boolean isCanceled();
}
