package unnamed;

/**
 * Forwards every call to a delegate while holding this object's lock.
 */
public class SynchronizedLogger implements ResultCallback7 {
    /**
     * Starts non-null, so calls need no null check. Reassigning the field is not done under the
     * lock.
     */
    public ResultCallback7 delegate = new EmptyLogListener();

    @Override
    public void onSuccess(String message) {
        synchronized (this) {
            delegate.onSuccess(message);
        }
    }

    @Override
    public void onFailure(String message) {
        synchronized (this) {
            delegate.onFailure(message);
        }
    }
}
