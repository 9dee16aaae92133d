/*
 * Runs a Runnable once per subscription and completes without emitting items, or signals the error
 * it throws.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.internal.fuseable.CancellableQueueFuseable;

/**
 * @param <T> the value type
 */
public final class ObservableFromRunnable<T> extends Observable<T> implements Supplier<T> {

    public final Runnable runnable;

    public ObservableFromRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        CancellableQueueFuseable<T> cancellableEmitter = new CancellableQueueFuseable<T>();
        // The observer receives the disposable before the action runs, so disposing it inside
        // onSubscribe skips the run entirely.
        observer.onSubscribe(cancellableEmitter);
        if (cancellableEmitter.isDisposed()) {
            return;
        }
        try {
            runnable.run();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Non-fatal errors go to the observer only if it is still subscribed; otherwise they
            // go to the global RxJava handler.
            if (!cancellableEmitter.isDisposed()) {
                observer.onError(ex);
            } else {
                RxJavaPlugins.onError(ex);
            }
            return;
        }
        if (!cancellableEmitter.isDisposed()) {
            observer.onComplete();
        }
    }

    @Override
    public T get() throws Throwable {
        // Runs the action synchronously and returns null because this source produces no value.
        runnable.run();
        return null;
    }
}
