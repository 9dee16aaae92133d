/*
 * Operator that, on each subscription, wraps the subscriber in a FlatMapSubscriber configured with
 * mapper, prefetch and errorMode, and subscribes that to the source. The subscriber turns each
 * upstream item into an inner source through mapper.
 */
package unnamed;
import io.reactivex.rxjava3.internal.util.ErrorMode;

public final class FlatMapOperator3<T, R> extends Observable7<R> {

    public final EventSourceLite<T> source;

    public final ThrowingFunction<? super T, ? extends EmitterSource<? extends R>> mapper;

    public final int prefetch;

    /**
     * Passed unchanged to the subscriber; it decides when errors reach downstream.
     */
    public final ErrorMode errorMode;

    public FlatMapOperator3(EventSourceLite<T> source, ThrowingFunction<? super T, ? extends EmitterSource<? extends R>> mapper,
                            ErrorMode errorMode, int prefetch) {
        this.source = source;
        this.mapper = mapper;
        this.errorMode = errorMode;
        this.prefetch = prefetch;
    }



    @Override
    public void subscribeActual(StreamObserver<? super R> s) {
        source.subscribe(new FlatMapMaybeOperator.FlatMapSubscriber<T, R>(s, mapper, prefetch, errorMode));
    }
}
