package unnamed;

/**
 * Maps each value of the source into an inner source through the mapper and relays the results downstream.
 */
public final class FlatMapObservable<T, R> extends Observable7<R> {

    public final boolean delayErrors;

    public final ThrowingFunction<? super T, ? extends EventSource3<? extends R>> mapper;
    public final EventSourceLite<T> source;


    public FlatMapObservable(EventSourceLite<T> source, ThrowingFunction<? super T, ? extends EventSource3<? extends R>> mapper, boolean delayErrors) {
        this.source = source;
        this.mapper = mapper;
        this.delayErrors = delayErrors;
    }

    @Override
    public void subscribeActual(StreamObserver<? super R> s) {
        // Each subscription gets its own merge subscriber, so no merge state is shared between
        // subscribers.
        source.subscribe(new FlatMapSubscriber<>(s, mapper, delayErrors, Integer.MAX_VALUE));
    }
}
