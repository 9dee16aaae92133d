/*
 * Observable that, on each subscription, asks the supplier for a fresh error and signals only that
 * error.
 */
package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class ObservableErrorSupplier extends Observable5 {
    public final Supplier<? extends Throwable> errorSupplier;

    public ObservableErrorSupplier(Supplier<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(RxObserverCallback o) {
        Throwable error;
        try {
            // A null result raises NullPointerException, which the catch turns into the delivered
            // error; fatal errors are rethrown instead.
            error = Objects.requireNonNull(errorSupplier.get(), "The error returned is null");
        } catch (Throwable ex) {
            error = ex;
            Exceptions.throwIfFatal(ex);
        }
        DisposableSentinel.error(error, o);
    }

}
