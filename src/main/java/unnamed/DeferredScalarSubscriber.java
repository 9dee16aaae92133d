package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The subscription of a flow that ends with at most one value: the value goes downstream, followed
 * by completion, once it is there and downstream has requested; whichever comes second sends it.
 * Cancelling drops a value that waits.
 *
 * @param <T> the value type
 */
public class DeferredScalarSubscriber<T> extends AtomicInteger implements Subscription {
    private static final long serialVersionUID = 1L;

    static final int NO_REQUEST_NO_VALUE = 0;

    static final int NO_REQUEST_HAS_VALUE = 1;

    static final int HAS_REQUEST_NO_VALUE = 2;

    static final int HAS_REQUEST_HAS_VALUE = 3;

    static final int CANCELLED = 4;

    public final StreamObserver<? super T> downstream;

    /** The value waiting for a request, or the one a subclass collects before completing. */
    public T value;

    public DeferredScalarSubscriber(StreamObserver<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void request(long n) {
        if (!SubscriptionStates.validate(n)) {
            return;
        }
        for (;;) {
            int state = get();
            if ((state & ~NO_REQUEST_HAS_VALUE) != 0) {
                // Requested before, or cancelled.
                return;
            }
            if (state == NO_REQUEST_HAS_VALUE) {
                if (compareAndSet(NO_REQUEST_HAS_VALUE, HAS_REQUEST_HAS_VALUE)) {
                    T v = value;
                    value = null;
                    emit(v);
                }
                return;
            }
            if (compareAndSet(NO_REQUEST_NO_VALUE, HAS_REQUEST_NO_VALUE)) {
                return;
            }
        }
    }

    /** Hands v downstream now if it was requested, else keeps it until the request. */
    public final void complete(T v) {
        int state = get();
        for (;;) {
            if (state == HAS_REQUEST_NO_VALUE) {
                lazySet(HAS_REQUEST_HAS_VALUE);
                emit(v);
                return;
            }
            if ((state & ~HAS_REQUEST_NO_VALUE) != 0) {
                // A value was already given, or cancelled.
                return;
            }
            value = v;
            if (compareAndSet(NO_REQUEST_NO_VALUE, NO_REQUEST_HAS_VALUE)) {
                return;
            }
            state = get();
            if (state == CANCELLED) {
                value = null;
                return;
            }
        }
    }

    private void emit(T v) {
        downstream.onNext(v);
        if (get() != CANCELLED) {
            downstream.onComplete();
        }
    }

    @Override
    public void cancel() {
        set(CANCELLED);
        value = null;
    }

    public final boolean isCancelled() {
        return get() == CANCELLED;
    }
}
