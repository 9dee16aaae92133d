/*
 * Adapts a Runnable to the stream types: on subscribe it runs the action and then signals only
 * completion or an error, never a value. get() also runs the action and always returns null.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class RunnableMaybe<T> extends Observable7<T> implements Supplier<T> {

    private final Runnable action;

    public RunnableMaybe(Runnable action) {
        this.action = action;
    }

    @Override
    public T get() throws Throwable {
        action.run();
        return null;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        // The emitter is handed to the observer before the action runs, so an observer that
        // disposes inside onSubscribe stops the action from running at all.
        CancellableEmitter<Object> emitter = new CancellableEmitter<>();
        observer.onSubscribe(emitter);
        if (!emitter.isDisposed()) {
            Throwable t = null;
            try {
                action.run();
            } catch (Throwable ex) {
                // Fatal errors are rethrown at once; only other throwables are kept for delivery.
                Exceptions.throwIfFatal(ex);
                t = ex;
            }
            // If the observer disposed while the action ran, completion is dropped, and an error
            // goes to the RxJavaPlugins global handler instead of the observer.
            if (!emitter.isDisposed()) {
                if (t != null) {
                    observer.onError(t);
                } else {
                    observer.onComplete();
                }
            } else if (t != null) {
                RxJavaPlugins.onError(t);
            }
        }
    }

}
