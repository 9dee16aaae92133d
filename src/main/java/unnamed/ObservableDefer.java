/*
 * Picks the source only when a subscription happens: each subscribe calls the supplier again and
 * subscribes the observer directly to the source it returns.
 */
package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class ObservableDefer<T> extends Observable4<T> {

    public final Supplier<? extends OnSubscribeSource<? extends T>> supplier;

    public ObservableDefer(Supplier<? extends OnSubscribeSource<? extends T>> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> observer) {
        OnSubscribeSource<? extends T> source;

        try {
            source = Objects.requireNonNull(supplier.get(), "The supplier returned a null ObservableSource");
        } catch (Throwable t) {
            // A null result raises a NullPointerException from requireNonNull and is handled like
            // a thrown one: non-fatal failures go to DisposableSentinel.error with the observer
            // instead of subscribing.
            Exceptions.throwIfFatal(t);
            DisposableSentinel.error(t, observer);
            return;
        }

        source.subscribe(observer);
    }
}
