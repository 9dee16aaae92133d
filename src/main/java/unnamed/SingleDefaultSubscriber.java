/*
 * Completes a future with the last item a stream delivers, or with a default value or a
 * NoSuchElementException when none arrived.
 */
package unnamed;

import java.util.NoSuchElementException;

/** @noinspection ALL*/
public final class SingleDefaultSubscriber<T> extends SubscriberFuture<T> {

    public final T defaultItem;
    public final boolean hasDefault;

    public SingleDefaultSubscriber(boolean hasDefault, T defaultValue) {
        this.hasDefault = hasDefault;
        this.defaultItem = defaultValue;
    }

    @Override
    public void onStart(Subscription s) {
        // Requests every item at once, so the source is never held back.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        // Each item overwrites the one before, so only the last reaches onComplete.
        value = t;
    }

    @Override
    public void onComplete() {
        if (!isDone()) {
            T v = value;
            clearValue();

            // A null stored value is treated as no item.
            if (v != null) {
                complete(v);
            } else
            if (hasDefault) {
                complete(defaultItem);
            } else {
                completeExceptionally(new NoSuchElementException());
            }
        }
    }
}
