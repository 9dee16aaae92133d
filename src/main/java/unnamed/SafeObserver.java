/*
 * Wraps an RxObserverCallback so that exceptions thrown by its onSubscribe, onError or onComplete
 * go to RxJavaPlugins.onError instead of back to the caller. Fatal errors are rethrown by
 * throwIfFatal.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class SafeObserver implements RxObserverCallback {
    public final RxObserverCallback downstream;
    /**
     * Set only when the downstream onSubscribe throws. After that, onComplete is dropped and
     * onError goes straight to the plugins.
     */
    public boolean done;

    public SafeObserver(RxObserverCallback downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(@NonNull Disposable root) {

        try {
            downstream.onSubscribe(root);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            this.done = true;
            // The subscription is disposed so that the upstream stops once the downstream has
            // failed to subscribe.
            root.dispose();
            RxJavaPlugins.onError(e);
        }

    }

    @Override
    public final void onError(@NonNull  Throwable t) {

        if (done) {
            RxJavaPlugins.onError(t);
        } else {

            try {
                downstream.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                // Both the original error and the one the downstream threw are reported together.
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }

    }

    @Override
    public final void onComplete() {

        if (!done) {
            try {
                downstream.onComplete();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

    }

}
