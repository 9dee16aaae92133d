/*
 * Turns an asynchronous source into one blocking result through a latch with a count of one. The
 * value and error fields are filled outside this class, and onComplete releases the latch.
 * blockingGet waits on the latch, then returns the value or rethrows the error. onSubscribe
 * requests everything unless cancellation has already been flagged, and an interrupted wait
 * cancels the upstream before throwing.
 */
package unnamed;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;

public abstract class BlockingSubscriber<T> extends CountDownLatch implements SubscribeObserver<T> {
    public T value;

    public Throwable error;

    public Subscription upstream;

    public volatile boolean cancelled;

    public BlockingSubscriber() {
        // A single countDown releases every thread blocked in blockingGet.
        super(1);
    }

    @Override
    public final void onComplete() {
        countDown();
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (SubscriptionStates.validate(upstream, subscription)) {
            upstream = subscription;
            if (!cancelled) {
                subscription.request(Long.MAX_VALUE);
                // cancelled while requesting: drop the subscription
                if (cancelled) {
                    upstream = SubscriptionStates.CANCELLED;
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
        // Once the latch is at zero the wait is skipped, so a finished result returns at once.
        if (getCount() != 0) {
            try {
                BlockingGuard.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                // The upstream is marked cancelled and then cancelled before the interrupt is
                // wrapped and thrown, so the source is told to stop for a caller that has left.
                Subscription subscription = upstream;
                upstream = SubscriptionStates.CANCELLED;
                if (subscription != null) {
                    subscription.cancel();
                }
                throw ExceptionHelper.wrapOrThrow(ex);
            }
        }
        // The error is checked before the value, so when both are set the error wins.
        Throwable ex = error;
        if (ex != null) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
        return value;
    }
}
