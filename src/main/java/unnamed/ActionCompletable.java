/*
 * Runs a throwing action once per subscription and signals only completion or an error; as a
 * Supplier, get runs the same action and returns null.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class ActionCompletable<T> extends Observable7<T> implements Supplier<T> {
    public final ThrowingRunnable action;

    public ActionCompletable(ThrowingRunnable action) {
        this.action = action;
    }

    @Override
    public T get() throws Throwable {
        this.action.run();
        return null;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        CancellableEmitter<T> emitter = new CancellableEmitter<>();
        // onSubscribe comes first so the observer can dispose before the action runs; a disposed
        // emitter skips the action entirely.
        observer.onSubscribe(emitter);
        if (!emitter.isDisposed()) {
            try {
                this.action.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                if (!emitter.isDisposed()) {
                    observer.onError(e);
                } else {
                    // Errors that arrive after disposal go to the global RxJava error handler.
                    RxJavaPlugins.onError(e);
                }

                return;
            }

            if (!emitter.isDisposed()) {
                observer.onComplete();
            }
        }

    }
}
