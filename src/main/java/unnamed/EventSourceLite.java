package unnamed;

/**
 * Base interface for a plain event source.
 *
 * @param <T> the value type
 */
public interface EventSourceLite<T> {
    /**
     * Subscribes the given observer to the event source.
     *
     * @param observer the {@link StreamObserver} instance to receive events from the event source
     */
    void subscribe(StreamObserver<? super T> observer);
}
