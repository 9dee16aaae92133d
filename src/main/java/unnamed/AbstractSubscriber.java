package unnamed;

import io.reactivex.rxjava3.internal.util.BackpressureHelper;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A subscriber that asks upstream for everything and keeps only one pending value for downstream
 * (current, which the subclass sets in onNext): drain hands it on when downstream has requested
 * room, then the error or completion once nothing is pending. Itself counts the drain calls
 * that are still to run.
 *
 * @param <T> the upstream item type
 * @param <R> the downstream item type
 */
public abstract class AbstractSubscriber<T, R> extends AtomicInteger
        implements StreamObserver<T>, Subscription {
    private static final long serialVersionUID = 1L;

    public final StreamObserver<? super R> downstream;

    public Subscription upstream;

    public volatile boolean done;

    public Throwable error;

    public volatile boolean cancelled;

    public final AtomicLong requested = new AtomicLong();

    public final AtomicReference<R> current = new AtomicReference<R>();

    public AbstractSubscriber(StreamObserver<? super R> downstream) {
        this.downstream = downstream;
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
    public void onError(Throwable t) {
        error = t;
        done = true;
        drain();
    }

    @Override
    public void onComplete() {
        done = true;
        drain();
    }

    @Override
    public void request(long n) {
        if (SubscriptionStates.validate(n)) {
            BackpressureHelper.add(requested, n);
            drain();
        }
    }

    @Override
    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            upstream.cancel();
            if (getAndIncrement() == 0) {
                current.lazySet(null);
            }
        }
    }

    public void drain() {
        if (getAndIncrement() != 0) {
            return;
        }
        int missed = 1;
        for (;;) {
            long e = 0L;
            while (e != requested.get()) {
                boolean d = done;
                R v = current.getAndSet(null);
                boolean empty = v == null;
                if (checkTerminated(d, empty)) {
                    return;
                }
                if (empty) {
                    break;
                }
                downstream.onNext(v);
                e++;
            }
            if (e == requested.get() && checkTerminated(done, current.get() == null)) {
                return;
            }
            if (e != 0L) {
                BackpressureHelper.produced(requested, e);
            }
            missed = addAndGet(-missed);
            if (missed == 0) {
                break;
            }
        }
    }

    private boolean checkTerminated(boolean d, boolean empty) {
        if (cancelled) {
            current.lazySet(null);
            return true;
        }
        if (d) {
            Throwable e = error;
            if (e != null) {
                current.lazySet(null);
                downstream.onError(e);
                return true;
            } else if (empty) {
                downstream.onComplete();
                return true;
            }
        }
        return false;
    }
}
