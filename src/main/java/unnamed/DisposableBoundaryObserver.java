package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A subscriber that can be disposed from outside: it keeps the first subscription it is handed
 * (a later one is cancelled and reported), asks it for everything, and disposing cancels it.
 */
public abstract class DisposableBoundaryObserver<T> implements StreamObserver<T>, Disposable {
    public final AtomicReference<Subscription> upstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(Subscription s) {
        if (SubscriptionStates.setOnce(upstream, s)) {
            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public final void dispose() {
        SubscriptionStates.cancel(upstream);
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == SubscriptionStates.CANCELLED;
    }
}
