package unnamed;

import io.reactivex.rxjava3.internal.util.BackpressureHelper;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A subscriber that hands its items on as they come and ends with one last value of its own
 * (complete): that value waits until downstream has requested room for it, then completion
 * follows. Itself holds the outstanding request amount, its top bit set once the last value is
 * there.
 *
 * @param <T> the upstream item type
 * @param <R> the downstream item type
 */
public abstract class BasicSubscriber<T, R> extends AtomicLong
        implements StreamObserver<T>, Subscription {
    private static final long serialVersionUID = 1L;

    static final long COMPLETE_MASK = Long.MIN_VALUE;

    static final long REQUEST_MASK = Long.MAX_VALUE;

    public final StreamObserver<? super R> downstream;

    public Subscription upstream;

    /** The last value, while it waits for a request. */
    public R value;

    /** Items handed on so far; the subclass counts them. */
    public long produced;

    public BasicSubscriber(StreamObserver<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionStates.validate(this.upstream, s)) {
            this.upstream = s;
            downstream.onSubscribe(this);
        }
    }

    /** Hands n on as the last value, now or at the next request; a second one is dropped. */
    public final void complete(R n) {
        long p = produced;
        if (p != 0L) {
            BackpressureHelper.produced(this, p);
        }
        for (;;) {
            long r = get();
            if ((r & COMPLETE_MASK) != 0L) {
                onDrop(n);
                return;
            }
            if ((r & REQUEST_MASK) != 0L) {
                lazySet(COMPLETE_MASK + 1);
                downstream.onNext(n);
                downstream.onComplete();
                return;
            }
            value = n;
            if (compareAndSet(0L, COMPLETE_MASK)) {
                return;
            }
            value = null;
        }
    }

    /** Called with a last value that came after the first one. */
    public void onDrop(R n) {
        // Nothing by default.
    }

    @Override
    public final void request(long n) {
        if (!SubscriptionStates.validate(n)) {
            return;
        }
        for (;;) {
            long r = get();
            if ((r & COMPLETE_MASK) != 0L) {
                if (compareAndSet(COMPLETE_MASK, COMPLETE_MASK + 1)) {
                    downstream.onNext(value);
                    downstream.onComplete();
                }
                break;
            }
            long u = BackpressureHelper.addCap(r, n);
            if (compareAndSet(r, u)) {
                upstream.request(n);
                break;
            }
        }
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }
}
