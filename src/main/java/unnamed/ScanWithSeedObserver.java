package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Folds every item of a flow into an accumulator that starts at the seed, and hands the result on
 * as the single value when the flow completes.
 */
public final class ScanWithSeedObserver {

    private ScanWithSeedObserver() {
    }

    public static final class SeedObserver<T, R> implements StreamObserver<T>, Disposable {
        public final SingleResultObserver<? super R> downstream;

        public final ThrowingBiFunction<R, ? super T, R> reducer;

        /** The accumulator; null once the result or an error went downstream. */
        public R value;

        public Subscription upstream;

        public SeedObserver(SingleResultObserver<? super R> downstream,
                ThrowingBiFunction<R, ? super T, R> reducer, R seed) {
            this.downstream = downstream;
            this.reducer = reducer;
            this.value = seed;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionStates.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            R v = value;
            if (v == null) {
                return;
            }
            try {
                value = java.util.Objects.requireNonNull(reducer.apply(v, t),
                        "The reducer returned a null value");
            } catch (Throwable e) {
                // A failing reducer ends the flow: the upstream is cancelled, the error goes on.
                Exceptions.throwIfFatal(e);
                upstream.cancel();
                onError(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (value != null) {
                value = null;
                upstream = SubscriptionStates.CANCELLED;
                downstream.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            R v = value;
            if (v != null) {
                value = null;
                upstream = SubscriptionStates.CANCELLED;
                downstream.onSuccess(v);
            }
        }

        @Override
        public void dispose() {
            upstream.cancel();
            upstream = SubscriptionStates.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionStates.CANCELLED;
        }
    }
}
