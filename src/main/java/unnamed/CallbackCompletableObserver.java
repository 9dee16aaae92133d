/*
 * Completable observer that keeps its upstream Disposable inside itself as an AtomicReference.
 * Terminal events set the DISPOSED sentinel, so isDisposed turns true. Errors go to RxJavaPlugins
 * wrapped as OnErrorNotImplementedException.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class CallbackCompletableObserver
        extends AtomicReference<Disposable>
        implements RxObserverCallback, Disposable, CustomErrorCheck {

    public static final long serialVersionUID = -7545121636549663526L;

    @Override
    public boolean hasCustomOnError() {
        // False tells callers that errors are not handled here; they are only reported to the
        // global RxJava error hook.
        return false;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableSentinel.setOnce(this, d);
    }

    @Override
    public void onError(Throwable e) {
        lazySet(DisposableSentinel.DISPOSED);
        RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
    }

    @Override
    public void onComplete() {
        lazySet(DisposableSentinel.DISPOSED);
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
