package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands on the first limit items of a flow, then cancels it and completes.
 */
public final class TakeOperator {

    private TakeOperator() {
    }

    /**
     * Itself holds how many items may still be requested upstream; remaining counts the items
     * still to hand on.
     */
    public static final class TakeObserver<T> extends AtomicLong
            implements StreamObserver<T>, Subscription {
        private static final long serialVersionUID = 1L;

        public final StreamObserver<? super T> downstream;

        public long remaining;

        public Subscription upstream;

        public TakeObserver(StreamObserver<? super T> downstream, long limit) {
            this.downstream = downstream;
            this.remaining = limit;
            lazySet(limit);
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionStates.validate(this.upstream, s)) {
                if (remaining == 0L) {
                    // Nothing to take: the flow is not needed at all.
                    s.cancel();
                    upstream = SubscriptionStates.CANCELLED;
                    downstream.onSubscribe(SubscriptionStates.CANCELLED);
                    downstream.onComplete();
                } else {
                    this.upstream = s;
                    downstream.onSubscribe(this);
                }
            }
        }

        @Override
        public void onNext(T t) {
            long r = remaining;
            if (r > 0L) {
                remaining = --r;
                downstream.onNext(t);
                if (r == 0L) {
                    upstream.cancel();
                    downstream.onComplete();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (remaining > 0L) {
                remaining = 0L;
                downstream.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (remaining > 0L) {
                remaining = 0L;
                downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionStates.validate(n)) {
                // Upstream is asked for no more than the items still to take.
                for (;;) {
                    long r = get();
                    if (r == 0L) {
                        break;
                    }
                    long toRequest = Math.min(r, n);
                    if (compareAndSet(r, r - toRequest)) {
                        upstream.request(toRequest);
                        break;
                    }
                }
            }
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }
    }
}
