/*
 * Runs the supplier on each subscription and delivers its value or its error to the observer,
 * honouring disposal.
 */
package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

/**
 * Signals a success with the value supplied by a supplier.
 *
 * @param <T> the value type
 */
public final class SupplierSingle2<T> extends Single<T> {
    public final Supplier<? extends T> supplier;

    public SupplierSingle2(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        Disposable d = Disposables.empty();
        // The observer receives the disposable before the supplier runs, so disposing in
        // onSubscribe skips the supplier entirely.
        observer.onSubscribe(d);

        if (d.isDisposed()) {
            return;
        }

        T value;

        try {
            // A null result becomes a NullPointerException, which is delivered through onError.
            value = Objects.requireNonNull(supplier.get(), "The supplier returned a null value");
        } catch (Throwable ex) {
            // Fatal errors are rethrown. Others go to the observer, or to the global RxJava error
            // handler once disposed, so they are not dropped.
            Exceptions.throwIfFatal(ex);
            if (!d.isDisposed()) {
                observer.onError(ex);
            } else {
                RxJavaPlugins.onError(ex);
            }
            return;
        }

        if (!d.isDisposed()) {
            observer.onSuccess(value);
        }
    }
}
