package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Wraps another ResultObserver and routes exceptions thrown by the downstream to RxJavaPlugins.
 * <p>
 * Once the downstream's onSubscribe has thrown, onSuccess and onComplete are no longer forwarded
 * and onError goes straight to RxJavaPlugins.
 *
 * @param <T> the value type of the success event
 */
public final class SafeSingleObserver<T> implements ResultObserver<T> {

    public final ResultObserver<? super T> downstream;
    /**
     * Set only when the downstream's onSubscribe throws; the flag is never cleared afterwards.
     */
    public boolean done;

    /**
     * Construct a SafeObserver by wrapping the given actual ResultObserver.
     *
     * @param actual the actual ResultObserver to wrap, not null (not validated)
     */
    public SafeSingleObserver(ResultObserver<? super T> actual) {
        this.downstream = actual;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        try {
            downstream.onSubscribe(d);
        } catch (Throwable ex) {
            // Fatal errors are rethrown rather than routed to the plugins.
            Exceptions.throwIfFatal(ex);
            // can't call done because the downstream shouldn't be in
            // a broken state to handle onError
            done = true;
            // Disposes the upstream so it sends no further events to a broken downstream.
            d.dispose();
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public void onSuccess(@NonNull T value) {
        if (done) {
            return;
        }
        try {
            downstream.onSuccess(value);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // Exceptions are routed to the plugins instead of propagating back to the upstream.
            RxJavaPlugins.onError(e);
        }
    }


    @Override
    public void onError(@NonNull Throwable e) {
        if (done) {
            RxJavaPlugins.onError(e);
            return;
        }

        try {
            downstream.onError(e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Both the original error and the downstream's exception are reported together.
            RxJavaPlugins.onError(new CompositeException(e, ex));
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        try {
            downstream.onComplete();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }
}
