package unnamed;

/**
 * The handle of a source that gives no items: cancelling or disposing only marks it.
 */
public final class CancellableEmitter<T> implements Subscription, Disposable {

    /**
     * The disposed flag.
     */
    public volatile boolean disposed;

    public CancellableEmitter() {
    }

    @Override
    public void request(long n) {
        // No items to deliver.
    }

    @Override
    public void cancel() {
        // cancel and dispose set the same volatile flag, so either call is seen by isDisposed on
        // any thread.
        disposed = true;
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

}
