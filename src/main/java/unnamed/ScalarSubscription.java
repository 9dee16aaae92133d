package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The subscription of a flow of one constant value: the first request hands the value on and
 * completes, unless the subscriber cancelled first.
 */
public final class ScalarSubscription<T> extends AtomicInteger implements Subscription {
    private static final long serialVersionUID = 1L;

    static final int NO_REQUEST = 0;

    static final int REQUESTED = 1;

    static final int CANCELLED = 2;

    public final StreamObserver<? super T> subscriber;

    public final T value;

    public ScalarSubscription(StreamObserver<? super T> subscriber, T value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override
    public void request(long n) {
        if (!SubscriptionStates.validate(n)) {
            return;
        }
        if (compareAndSet(NO_REQUEST, REQUESTED)) {
            subscriber.onNext(value);
            if (get() != CANCELLED) {
                subscriber.onComplete();
            }
        }
    }

    @Override
    public void cancel() {
        lazySet(CANCELLED);
    }
}
