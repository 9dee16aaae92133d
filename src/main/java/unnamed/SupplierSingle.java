/*
 * Turns a Supplier into a one-value reactive source. Each subscription calls the supplier once and
 * passes the result to the observer through a SingleEmitter's complete. get() calls the same
 * supplier directly, and both paths turn a null result into a NullPointerException.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Objects;

public final class SupplierSingle<T> extends Observable4<T> implements Supplier<T> {
    public final Supplier<? extends T> supplier;
    public SupplierSingle(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    @Override
    public T get() throws Throwable {
        return Objects.requireNonNull(supplier.get(), "The supplier returned a null value.");
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> observer) {
        SingleEmitter<T> emitter = new SingleEmitter<T>(observer);
        observer.onSubscribe(emitter);
        // If the observer disposed during onSubscribe, the supplier is never called.
        if (emitter.isDisposed()) {
            return;
        }
        T t;
        try {
            // A null result throws here and takes the same error path as an exception from the
            // supplier.
            t = Objects.requireNonNull(supplier.get(), "Supplier returned a null value.");
        } catch (Throwable e) {
            // Fatal errors are rethrown. Others go to the observer, or to RxJavaPlugins.onError once
            // disposed.
            Exceptions.throwIfFatal(e);
            if (!emitter.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }
        emitter.complete(t);
    }
}
