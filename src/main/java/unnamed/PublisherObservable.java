package unnamed;

/**
 * Wraps a Publisher instance and calls its subscribe method
 * for each individual observers.
 *
 * @param <T> the value type
 */
public final class PublisherObservable<T> extends Observable7<T> {

    public final EventSourceLite<? extends T> source;

    public PublisherObservable(EventSourceLite<? extends T> publisher) {
        this.source = publisher;
    }

    /**
     * Each observer subscribes to the source on its own; no subscription is shared between
     * observers.
     */
    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
