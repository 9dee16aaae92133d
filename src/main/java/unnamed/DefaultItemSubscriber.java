/*
 * Turns a stream into a single-value future: onStart requests one item, onNext completes with the
 * item received, and onComplete with no result yet completes with defaultItem or, when hasDefault
 * is false, fails with NoSuchElementException.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * Subscriber receiving only one item (if available).
 *
 * @param <T> the value type
 */
public final class DefaultItemSubscriber<T> extends SubscriberFuture<T> {

    public final boolean hasDefault;

    public final T defaultItem;

    public DefaultItemSubscriber(boolean hasDefault, T defaultItem) {
        this.hasDefault = hasDefault;
        this.defaultItem = defaultItem;
    }

    @Override
    public void onStart(Subscription subscription) {
        subscription.request(1L);
    }

    @Override
    public void onComplete() {
        // Skips the fallback once a result is already set.
        if (!isDone()) {
            clearValue();

            if (hasDefault) {
                complete(defaultItem);
            } else {
                completeExceptionally(new NoSuchElementException());
            }
        }
    }

    @Override
    public void onNext(T item) {
        complete(item);
    }
}
