package unnamed;

/**
 * Maps each upstream item into an EventSource3 and merges their items into a single sequence.
 * @param <T> the upstream element type
 * @param <R> the mapped inner element type
 */
public final class FlatMapOperator2<T, R> extends Observable7<R> {

    public final EventSourceLite<T> source;

    public final ThrowingFunction<? super T, ? extends EventSource3<? extends R>> mapper;

    /**
     * This flag and maxConcurrency are stored as given. This constructor does not validate them.
     */
    public final boolean delayError;

    public final int maxConcurrency;

    /**
     * Constructs a FlatMapOperator2 instance with the given source, mapper, delayError flag and
     * maximum number of concurrent inner sources.
     * @param source the upstream source
     * @param mapper the mapper function turning Ts into inner sources to be merged
     * @param delayError whether errors are delayed
     * @param maxConcurrency the maximum number of concurrent inner sources
     */
    public FlatMapOperator2(EventSourceLite<T> source,
                            ThrowingFunction<? super T, ? extends EventSource3<? extends R>> mapper, boolean delayError, int maxConcurrency) {
        this.source = source;
        this.mapper = mapper;
        this.delayError = delayError;
        this.maxConcurrency = maxConcurrency;
    }

    @Override
    public void subscribeActual(StreamObserver<? super R> observer) {
        // Each subscription gets its own FlatMapSubscriber, so merge state is never shared between
        // observers.
        source.subscribe(new FlatMapSubscriber<>(observer, mapper, delayError, maxConcurrency));
    }

}
