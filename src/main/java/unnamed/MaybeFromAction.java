/*
 * Runs a ThrowingRunnable, either as a value-less source or as a Supplier. On subscribe, the
 * observer first receives an empty disposable, and then the action runs on the subscribing thread.
 * The observer then gets onComplete, or onError with the thrown error, unless it disposed in the
 * meantime.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class MaybeFromAction<T> extends Observable2<T> implements Supplier<T> {

    public final ThrowingRunnable action;

    public MaybeFromAction(ThrowingRunnable action) {
        this.action = action;
    }

    @Override
    public T get() throws Throwable {
        action.run();
        // The action runs only for its effect; get always returns null.
        return null;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);

        if (d.isDisposed()) {
            return;
        }

        try {
            action.run();
        } catch (Throwable ex) {
            // Fatal errors are rethrown. Other errors go to the observer only while it is not
            // disposed, and otherwise to RxJavaPlugins.onError.
            Exceptions.throwIfFatal(ex);
            if (!d.isDisposed()) {
                observer.onError(ex);
            } else {
                RxJavaPlugins.onError(ex);
            }
            return;
        }

        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
