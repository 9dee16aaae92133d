/*
 * Wraps an RxJava Cancellable as a Disposable: the reference holds the action until dispose swaps
 * it to null, so a null reference means disposed and the action runs at most once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.functions.Cancellable;

public final class CancellableDisposable extends AtomicReference<Cancellable>
implements Disposable {

    public static final long serialVersionUID = 5718521705281392066L;

    public CancellableDisposable(Cancellable cancellable) {
        super(cancellable);
    }

    @Override
    public void dispose() {
        if (get() != null) {
            // getAndSet lets only one of several concurrent dispose calls receive the action.
            Cancellable c = getAndSet(null);
            if (c != null) {
                try {
                    c.cancel();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    RxJavaPlugins.onError(ex);
                }
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == null;
    }

}
