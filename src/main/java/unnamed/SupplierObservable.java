/*
 * Observable7 source that gives each subscriber the single value from a supplier, calling the
 * supplier once per subscription and treating a null result as an error.
 */
package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class SupplierObservable<T> extends Observable7<T> implements Supplier<T> {
    public final Supplier<? extends T> supplier;

    public SupplierObservable( Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    @Override
    public T get() throws Throwable {
        return Objects.requireNonNull(supplier.get(),
                "The supplier returned a null value");
    }

    @Override
    public void subscribeActual( StreamObserver<? super T> observer) {
        DeferredScalarSubscriber<T> deferredScalarSubscriber = new DeferredScalarSubscriber<T>(observer);
        // The observer receives its handle before the supplier runs, so it can cancel while the
        // value is being produced.
        observer.onSubscribe(deferredScalarSubscriber);

        T t;
        try {
            t = Objects.requireNonNull(supplier.get(), "The supplier returned a null value");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);

            // Fatal errors are rethrown first; otherwise an error after cancellation goes to the
            // global RxJava handler, since the observer no longer takes events.
            if (deferredScalarSubscriber.isCancelled()) {
                RxJavaPlugins.onError(ex);
            } else {
                observer.onError(ex);
            }
            return;
        }

        deferredScalarSubscriber.complete(t);
    }
}
