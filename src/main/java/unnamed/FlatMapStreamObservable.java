package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.stream.Stream;

/**
 * Maps each source item to a Stream and emits that stream's elements downstream. Nothing is
 * subscribed until an observer subscribes.
 */
public final class FlatMapStreamObservable<T, R> extends Observable7<R> {

    public final Observable6<T> source;

    public final ThrowingFunction<? super T, ? extends Stream<? extends R>> mapper;

    public FlatMapStreamObservable(Observable6<T> source,
                                   ThrowingFunction<? super T, ? extends Stream<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(@NonNull StreamObserver<? super R> observer) {
        // Each subscriber gets its own operator observer wrapping it.
        source.subscribe(new FlatMapOperator.FlatMapStreamObserver<T, R>(observer, mapper));
    }
}
