/*
 * Holds the settings of a flat-map step. Each subscription wraps the downstream observer in a
 * FlatMapMain.FlatMapObserver, which gets mapper, maxConcurrency, prefetch and errorMode
 * unchanged, and subscribes it to the source; mapping, merging and error handling all happen in
 * that observer.
 */
package unnamed;
import io.reactivex.rxjava3.internal.util.ErrorMode;

/**
 * @param <T> the source value type
 * @param <R> the result value type
 */
public final class FlatMapObservable3<T, R> extends Observable7<R> {

    public final EventSourceLite<T> source;

    public final ThrowingFunction<? super T, ? extends EventSourceLite<? extends R>> mapper;

    public final int maxConcurrency;

    public final ErrorMode errorMode;

    public final int prefetch;

    /**
     * maxConcurrency and prefetch are both int and arrive in that order, so swapped arguments
     * compile but change behaviour.
     */
    public FlatMapObservable3(EventSourceLite<T> source, ThrowingFunction<? super T, ? extends EventSourceLite<? extends R>> mapper, int maxConcurrency, int prefetch, ErrorMode errorMode) {
        this.source = source;
        this.mapper = mapper;
        this.maxConcurrency = maxConcurrency;
        this.errorMode = errorMode;
        this.prefetch = prefetch;

    }

    @Override
    public void subscribeActual(StreamObserver<? super R> s) {
        source.subscribe(new FlatMapMain.FlatMapObserver<T, R>(s, mapper, maxConcurrency, prefetch, errorMode));
    }

}
