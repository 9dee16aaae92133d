package unnamed;

/**
 * A fusable subscription of a source that emits no items, only a terminal event: its queue is
 * always empty, it fuses only in async mode, and requests are ignored. Subclasses cancel.
 *
 * @param <T> the item type
 */
public abstract class EmptyQueueSubscription<T> implements TypedSource<T> {

    @Override
    public final int requestFusion(int mode) {
        return mode & statusCode2;
    }

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final T poll() {
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final void clear() {
        // Nothing is queued.
    }

    @Override
    public final void request(long n) {
        // No items to deliver.
    }
}
