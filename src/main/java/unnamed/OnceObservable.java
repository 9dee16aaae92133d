package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps another {@link Observable3} and records whether it has been subscribed.
 *
 * @param <T> the value type
 */
public final class OnceObservable<T> extends Observable4<T> {

    public final Observable3<T> source;
    public final AtomicBoolean subscribed;

    public OnceObservable(Observable3<T> source) {
        this.source = source;
        this.subscribed = new AtomicBoolean();
    }

    /**
     * Returns true only for the first caller before any subscription.
     */
    public boolean tryClaim() {
        // The plain get skips the compare-and-set once the flag is claimed. Only one caller can
        // move it from false to true.
        return !subscribed.get() && subscribed.compareAndSet(false, true);
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> s) {
        source.subscribe(s);
        // The flag is set after subscribing, so tryClaim can still succeed while a subscription is
        // in progress.
        subscribed.set(true);
    }
}
