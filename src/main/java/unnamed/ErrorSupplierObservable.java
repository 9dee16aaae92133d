/*
 * An observable that, on each subscription, asks the supplier for a Throwable and hands it to
 * SubscriptionStates.error for that observer instead of emitting any items itself.
 */
package unnamed;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class ErrorSupplierObservable<T> extends Observable7<T> {
    public final Supplier<? extends Throwable> errorSupplier;

    public ErrorSupplierObservable(Supplier<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        Throwable error;
        try {
            // A null from the supplier becomes an error via nullCheck, and anything thrown by
            // get() is caught and used as the error, after throwIfFatal rethrows fatal errors
            // instead of delivering them.
            error = ExceptionHelper.nullCheck(errorSupplier.get(), "Callable returned a null Throwable.");
        } catch (Throwable t) {
            error = t;
            Exceptions.throwIfFatal(error);
        }
        SubscriptionStates.error(error, observer);
    }
}
