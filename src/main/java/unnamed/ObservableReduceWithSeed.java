/*
 * Reduces the items of a source into one result, starting from a seed obtained per subscriber.
 * subscribeActual asks seedSupplier for the seed and, if that succeeds, subscribes the source with
 * a SeededReduceObservable.ReduceObserver. That observer is given the downstream observer, the
 * reducer and the seed.
 */
package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * ObservableReduceSeed
 *
 */
public final class ObservableReduceWithSeed<T, R> extends Observable6<R> {

    /**
     * OnSubscribeSource<T>的成员变量
     */
    public final OnSubscribeSource<T> source;

    /**
     * Supplier<R>的成员变量
     */
    public final Supplier<R> seedSupplier;

    /**
     * ThrowingBiFunction<R, ? super T, R>的成员变量
     */
    public final ThrowingBiFunction<R, ? super T, R> reducer;

    /**
     * 有参构造函数
     *
     * @param source        OnSubscribeSource<T>类型参数
     * @param seedSupplier  Supplier<R>类型参数
     * @param reducer       ThrowingBiFunction<R, ? super T, R>类型参数
     */
    public ObservableReduceWithSeed(OnSubscribeSource<T> source,
            Supplier<R> seedSupplier,
            ThrowingBiFunction<R, ? super T, R> reducer) {
        this.source = source;
        this.seedSupplier = seedSupplier;
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super R> t) {
        R seed;
        try {
            // A null seed becomes a NullPointerException. It and any other non-fatal supplier
            // failure go to the observer through DisposableSentinel.error, and the source is then
            // never subscribed; fatal errors are rethrown by throwIfFatal.
            seed = Objects.requireNonNull(seedSupplier.get(), "The seedSupplier returned a null value");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            DisposableSentinel.error(ex, t);
            return;
        }

        source.subscribe(new SeededReduceObservable.ReduceObserver<>(t, reducer, seed));
    }
}
