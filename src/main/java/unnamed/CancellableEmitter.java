package unnamed;

public final class CancellableEmitter<T> extends CancellableDisposable<T> {

    /**
     * The disposed flag.
     */
    public volatile boolean disposed;

    public CancellableEmitter() {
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
