/*
 * Consumes a single-result source by passing either its value or its error to one of two
 * callbacks, while itself acting as the Disposable that holds the upstream. The upstream
 * Disposable is kept in the inherited AtomicReference from onSubscribe onward, and each terminal
 * signal swaps it for the shared disposed marker before running its callback. Anything a callback
 * throws goes to the RxJava global error handler instead of to the caller.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class CallbackSingleObserver<T> extends AtomicReference<Disposable>
        implements SingleResultObserver<T>, Disposable, CustomErrorCheck {

    public static final long serialVersionUID = -7012088219455310787L;

    public final ThrowingConsumer<? super T> onSuccess;
    public final ThrowingConsumer<? super Throwable> onError;

    public CallbackSingleObserver(ThrowingConsumer<? super T> onSuccess,
            ThrowingConsumer<? super Throwable> onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableSentinel.setOnce(this, d);
    }

    @Override
    public void onSuccess(T value) {
        // The marker is set before the callback runs, so isDisposed already returns true from
        // inside the success callback.
        lazySet(DisposableSentinel.DISPOSED);
        try {
            onSuccess.accept(value);
        } catch (Throwable e) {
            // Fatal errors such as VirtualMachineError are rethrown at once; only the others reach
            // the global handler.
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        lazySet(DisposableSentinel.DISPOSED);
        try {
            onError.accept(e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // The error being delivered and the callback's own failure are wrapped together, so
            // neither is lost.
            RxJavaPlugins.onError(new CompositeException(e, ex));
        }
    }

    @Override
    public void dispose() {
        DisposableSentinel.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableSentinel.DISPOSED;
    }

    @Override
    public boolean hasCustomOnError() {
        // True only when a real error callback was given instead of the library's missing-handler
        // placeholder.
        return onError != Functions.ON_ERROR_MISSING;
    }

}
