/*
 * Wraps a single-value source so that an action runs after the downstream observer has received
 * success or error. subscribeActual subscribes source with a DoAfterTerminateObserver. That
 * observer forwards signals downstream and disposal upstream, then runs the action.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.functions.Action;

/**
 * Executes an action after emitting a success or error.
 *
 * @param <T> the value type
 */
public final class SingleDoAfterTerminate<T> extends Observable6<T> {

    public final EventSource3<T> source;

    public final Action onAfterTerminate;

    public SingleDoAfterTerminate(EventSource3<T> source, Action onAfterTerminate) {
        this.source = source;
        this.onAfterTerminate = onAfterTerminate;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super T> observer) {
        source.subscribe(new DoAfterTerminateObserver<T>(observer, onAfterTerminate));
    }

    public static final class DoAfterTerminateObserver<T> implements SingleResultObserver<T>, Disposable {

        public final SingleResultObserver<? super T> actual;

        public final Action onAfterTerminate;

        /**
         * Set in onSubscribe; dispose and isDisposed rely on it having been set.
         */
        public Disposable d;

        public DoAfterTerminateObserver(SingleResultObserver<? super T> actual, Action onAfterTerminate) {
            this.actual = actual;
            this.onAfterTerminate = onAfterTerminate;
        }

        @Override
        public void dispose() {
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return d.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription and keeps the first Disposable.
            if (DisposableSentinel.validate(this.d, d)) {
                this.d = d;

                actual.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // The downstream gets the value before the action runs, on the thread that delivered
            // the signal.
            actual.onSuccess(value);

            callAfterTerminate();
        }

        @Override
        public void onError(Throwable e) {
            actual.onError(e);

            callAfterTerminate();
        }

        /**
         * The observer has already terminated, so the action's errors cannot reach it.
         * throwIfFatal rethrows fatal ones, and the rest go to RxJavaPlugins.onError.
         */
        private void callAfterTerminate() {
            try {
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
    }

}
