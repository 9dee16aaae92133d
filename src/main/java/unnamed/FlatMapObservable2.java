package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.stream.Stream;

/**
 * Maps each item of the source to a Stream and emits the items of these streams.
 *
 * @param <T> the source value type
 * @param <R> the output value type
 */
public final class FlatMapObservable2<T, R> extends Observable4<R> {

    public final Observable6<T> source;

    public final ThrowingFunction<? super T, ? extends Stream<? extends R>> mapper;

    public FlatMapObservable2(Observable6<T> source, ThrowingFunction<? super T, ? extends Stream<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(@NonNull ReactiveObserver<? super R> observer) {
        source.subscribe(new FlatMapStreamObservable.FlatMapObserver(observer, mapper));
    }

}
