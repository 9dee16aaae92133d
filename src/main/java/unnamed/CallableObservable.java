/*
 * Wraps a Callable as an Observable5 that runs it once per subscription for its side effect. The
 * return value is discarded, so the observer receives only onComplete or onError.
 */
package unnamed;

import java.util.concurrent.Callable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class CallableObservable extends Observable5 {
    public final Callable<?> callable;

    public CallableObservable(Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(RxObserverCallback s) {
        Disposable d = Disposables.empty();
        s.onSubscribe(d);
        try {
            callable.call();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // After disposal there is no observer left to take the error, so it goes to the global
            // RxJava error handler.
            if (!d.isDisposed()) {
                s.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }

        if (!d.isDisposed()) {
            s.onComplete();
        }
    }
}
