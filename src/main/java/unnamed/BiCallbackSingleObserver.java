/*
 * Delivers the outcome of a single-value source to one two-argument callback: success arrives as
 * (value, null) and failure as (null, error). The instance holds its own upstream Disposable by
 * extending AtomicReference. Each terminal signal first marks it disposed and then runs the
 * callback. Anything non-fatal that the callback throws goes to the global RxJava error handler
 * instead of back to the caller.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class BiCallbackSingleObserver<T>
        extends AtomicReference<Disposable>
        implements SingleResultObserver<T>, Disposable {
    public static final long serialVersionUID = 4943102778943297569L;
    public final ThrowingBiConsumer<? super T, ? super Throwable> onCallback;

    public BiCallbackSingleObserver(ThrowingBiConsumer<? super T, ? super Throwable> onCallback) {
        this.onCallback = onCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableSentinel.setOnce(this, d);
    }

    @Override
    public void onSuccess(T value) {
        try {
            // The observer is marked disposed before the callback runs, so isDisposed already
            // returns true inside the callback and after it.
            lazySet(DisposableSentinel.DISPOSED);
            onCallback.accept(value, null);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            lazySet(DisposableSentinel.DISPOSED);
            onCallback.accept(null, e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // The source error and the callback's own failure are reported together, so neither
            // one is lost.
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


}
