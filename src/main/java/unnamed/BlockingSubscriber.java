package unnamed;

import java.util.concurrent.CountDownLatch;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

/**
 * The count starts at 1. onComplete releases waiters, and blockingGet then returns whatever value
 * and error hold.
 */
public abstract class BlockingSubscriber<T> extends CountDownLatch implements SubscribeObserver<T> {
    public T value;

    public Throwable error;

    public Subscription upstream;

    public volatile boolean cancelled;

    public BlockingSubscriber() {
        super(1);
    }

    @Override
    public final void onComplete() {
        countDown();
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.validate(upstream, subscription)) {
            upstream = subscription;
            if (!cancelled) {
                // Requests everything up front, so the source is never held back by demand.
                subscription.request(Long.MAX_VALUE);
                // cancelled while requesting: drop the subscription
                if (cancelled) {
                    upstream = SubscriptionHelper.CANCELLED;
                    subscription.cancel();
                }
            }
        }
    }

    /**
     * Blocks until the latch is counted down, then returns the value or throws the stored error.
     *
     * @return the value or null
     */
    public final T blockingGet() {
        // Skips waiting when the latch has already reached 0.
        if (getCount() != 0) {
            try {
                BlockingGuard.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                // On interrupt the upstream is cancelled before throwing, so the source stops
                // producing for a caller that has stopped waiting.
                Subscription subscription = upstream;
                upstream = SubscriptionHelper.CANCELLED;
                if (subscription != null) {
                    subscription.cancel();
                }
                throw ObjectHelper.wrapOrThrow(ex);
            }
        }
        Throwable ex = error;
        if (ex != null) {
            throw ObjectHelper.wrapOrThrow(ex);
        }
        return value;
    }
}
