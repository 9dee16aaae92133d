/*
 * Single-value observer that passes at most one success value to the supplied consumer, leaves
 * error and completion handling to AutoReleaseObserver, and calls removeSelf after a success
 * signal.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class DisposableAutoReleaseMultiObserver<T> extends AutoReleaseObserver implements SingleResultObserver<T>, ResultObserver<T>, RxObserverCallback {
    public static final long serialVersionUID = 8924480688481408726L;
    public final ThrowingConsumer<? super T> onSuccess;

    public DisposableAutoReleaseMultiObserver(ItemCollection compositeDisposable, ThrowingConsumer<? super T> onSuccess, ThrowingConsumer<? super Throwable> onError, ThrowingRunnable onComplete) {
        super(compositeDisposable, onError, onComplete);
        this.onSuccess = onSuccess;
    }

    @Override
    public void onSuccess(T t) {
        if (get() != DisposableSentinel.DISPOSED) {
            // Marking the observer disposed before invoking the consumer makes a repeated
            // onSuccess skip delivery; consumer exceptions go to RxJavaPlugins because they cannot
            // be rethrown to the source.
            lazySet(DisposableSentinel.DISPOSED);
            try {
                onSuccess.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
        // removeSelf is called whether or not the value was delivered.
        removeSelf();
    }
}
