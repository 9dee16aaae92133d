/*
 * Wraps a Cancellable so that disposing the RxJava Disposable calls its cancel(); a non-fatal
 * error from cancel goes to the global RxJava error handler instead of being thrown.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Cancellable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * 释放时取消 {@link Cancellable} 的 Disposable
 */
public final class DisposableCancelableValue extends ValueDisposable<Cancellable> {

    public static final long serialVersionUID = -707001650852963139L;

    public DisposableCancelableValue(Cancellable value) {
        super(value);
    }

    @Override
    public void onDisposed(@NonNull Cancellable value) {
        try {
            value.cancel();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }
}
