/*
 * Folds every item of the source into one value, starting from seed, and emits the result as a
 * single success when the source completes. ReduceObserver holds the running accumulator, and
 * setting it to null marks the terminal state: after that, items and completions are ignored and
 * errors go to RxJavaPlugins. The seed must therefore be non-null, or nothing ever reaches
 * downstream.
 */
package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class SeededReduceObservable<T, R> extends Observable6<R> {
    public final OnSubscribeSource<T> source;
    public final R seed;
    public final ThrowingBiFunction<R, ? super T, R> reducer;

    public SeededReduceObservable(OnSubscribeSource<T> source, R seed, ThrowingBiFunction<R, ? super T, R> reducer) {
        this.source = source;
        this.seed = seed;
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super R> observer) {
        // Each subscription gets its own ReduceObserver, and each one starts from the same seed
        // object.
        source.subscribe(new ReduceObserver<>(observer, reducer, seed));
    }

    public static final class ReduceObserver<T, R> implements ReactiveObserver<T>, Disposable {

        public final SingleResultObserver<? super R> downstream;

        public final ThrowingBiFunction<R, ? super T, R> reducer;

        public R accumulator;

        public ReduceObserver(SingleResultObserver<? super R> downstream, ThrowingBiFunction<R, ? super T, R> reducer,
                R value) {
            this.downstream = downstream;
            this.accumulator = value;
            this.reducer = reducer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only a subscription that DisposableSentinel.validate accepts is stored, and only
            // then is this observer handed downstream as its disposable.
            if (DisposableSentinel.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            R a = accumulator;
            if (a != null) {
                try {
                    // For example, seed 0 with (a, b) -> a + b over 1, 2, 3 steps through 1, 3 and
                    // 6 and then emits 6; a null result from the reducer is treated as an error.
                    accumulator = Objects.requireNonNull(reducer.apply(a, value), "The reducer returned a null value");
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    // Upstream is cancelled before the error is reported, and onError then clears
                    // the accumulator so later items are dropped.
                    upstream.dispose();
                    onError(e);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            R a = accumulator;
            if (a != null) {
                accumulator = null;
                downstream.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            R a = accumulator;
            if (a != null) {
                accumulator = null;
                downstream.onSuccess(a);
            }
        }

        @Override
        public void dispose() {
            // Disposal only cancels upstream and leaves the accumulator as it is.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        public Disposable upstream;


    }

}
