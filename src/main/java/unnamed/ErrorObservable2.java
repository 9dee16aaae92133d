package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

/**
 * Emits an error from the supplier to each subscriber.
 */
public final class ErrorObservable2<T> extends Observable6<T> {

    public final Supplier<? extends Throwable> errorSupplier;

    public ErrorObservable2(Supplier<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super T> observer) {
        Throwable error;
        try {
            // The supplier is called per subscription. If it throws, that exception is delivered
            // once Exceptions.throwIfFatal lets it through.
            error = ExceptionHelper.nullCheck(errorSupplier.get(), "Supplier returned a null Throwable.");
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            error = t;
        }

        DisposableSentinel.error(error, observer);
    }
}
