package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Defers the creation of the actual EventSource3 the subscriber subscribes to until subscription.
 * @param <T> the value type produced
 */
public final class DeferredSingle<T> extends Observable6<T> {

    /**
     * Called once for every subscription, so each observer gets its own freshly supplied source.
     */
    public final Supplier<? extends EventSource3<? extends T>> singleSupplier;

    /**
     * Constructs a Defer instance with the given EventSource3 supplier.
     * @param singleSupplier the supplier that will supply the EventSource3.
     */
    public DeferredSingle(Supplier<? extends EventSource3<? extends T>> singleSupplier) {
        this.singleSupplier = singleSupplier;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super T> observer) {
        EventSource3<? extends T> next;

        try {
            // A null from the supplier becomes a NullPointerException with this message.
            next = Objects.requireNonNull(singleSupplier.get(), "The singleSupplier returned a null SingleSource");
        } catch (Throwable e) {
            // Fatal errors are rethrown. Any other failure goes to the observer, and no source is
            // subscribed.
            Exceptions.throwIfFatal(e);
            DisposableSentinel.error(e, observer);
            return;
        }

        next.subscribe(observer);
    }
}
