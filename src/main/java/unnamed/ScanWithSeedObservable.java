/*
 * Scan operator with a seed per subscriber. Each subscription asks seedSupplier for a fresh
 * starting value, then subscribes source with a SeedObserver that holds the downstream observer,
 * the reducer and that seed.
 */
package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class ScanWithSeedObservable<T, R> extends Observable6<R> {
    public final EventSourceLite<T> source;

    public final Supplier<R> seedSupplier;

    public final ThrowingBiFunction<R, ? super T, R> reducer;

    public ScanWithSeedObservable(EventSourceLite<T> source, Supplier<R> seedSupplier, ThrowingBiFunction<R, ? super T, R> reducer) {
        this.source = source;
        this.seedSupplier = seedSupplier;
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super R> t) {
        R seed = null;
        try {
            // A null seed becomes a NullPointerException. throwIfFatal rethrows fatal errors; any
            // other error goes to DisposableSentinel.error, and source is never subscribed.
            seed = Objects.requireNonNull(seedSupplier.get(), "The seedSupplier returned a null value");
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            DisposableSentinel.error(e, t);
            return;
        }
        
        source.subscribe(new ScanWithSeedObserver.SeedObserver<>(t, reducer, seed));
    }
}
