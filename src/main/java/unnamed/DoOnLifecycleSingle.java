/*
 * Wraps each subscriber in an observer that runs user hooks around every signal of the upstream
 * source. The subscribe hook runs before this observer is handed downstream. The success and
 * complete hooks run before the signal is forwarded, and a throwing hook turns that signal into an
 * error. The error hook runs on every error path, and the after-terminate hook runs after any
 * terminal signal has reached downstream. Disposal runs the dispose hook and then disposes
 * upstream. The upstream field doubles as the state: once it holds DISPOSED, later success or
 * complete signals are dropped and late errors go to RxJavaPlugins.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

public final class DoOnLifecycleSingle<T> extends SourceOperator2<T, T> {
    public final Consumer<? super T> onSuccess;
    public final Consumer<? super Throwable> onError;
    public final Consumer<? super Disposable> onSubscribe;
    public final Action onComplete;
    public final Action onAfterTerminate;
    public final Action onDispose;

    public DoOnLifecycleSingle(EmitterSource<T> source, Consumer<? super Disposable> onSubscribe, Consumer<? super T> onSuccess,
                               Consumer<? super Throwable> onError, Action onComplete, Action onAfterTerminate, Action onDispose) {
        super(source);
        this.onSubscribe = onSubscribe;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onAfterTerminate = onAfterTerminate;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        upstream.subscribe(new DoOnLifecycleObserver<>(observer, this));
    }

    public static final class DoOnLifecycleObserver<T> implements ResultObserver<T>, Disposable {

        public final ResultObserver<? super T> downstream;
        public final DoOnLifecycleSingle<T> parent;
        /**
         * Null until onSubscribe, then the upstream Disposable, and DISPOSED after termination,
         * disposal or a failed subscribe hook.
         */
        public Disposable upstream;

        public DoOnLifecycleObserver(ResultObserver<? super T> actual, DoOnLifecycleSingle<T> parent) {
            this.downstream = actual;
            this.parent = parent;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableSentinel.validate(upstream, d)) {
                try {
                    // If the hook throws, the upstream is disposed, the state is marked DISPOSED,
                    // and the error goes to DisposableSentinel.error for downstream instead of
                    // this observer being passed on.
                    parent.onSubscribe.accept(d);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    d.dispose();
                    upstream = DisposableSentinel.DISPOSED;
                    DisposableSentinel.error(ex, downstream);
                    return;
                }

                upstream = d;

                // Downstream receives this wrapper rather than the upstream Disposable, so its
                // dispose calls run the onDispose hook.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            if (upstream == DisposableSentinel.DISPOSED) {
                return;
            }

            try {
                // A throwing success hook diverts to handleError, so downstream sees onError and
                // never the value.
                parent.onSuccess.accept(t);
            } catch  (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                handleError(ex);
                return;
            }

            // The state is marked terminated before forwarding, so any signal that arrives during
            // or after downstream handling is ignored.
            upstream = DisposableSentinel.DISPOSED;

            downstream.onSuccess(t);

            runFinally();
        }

        @Override
        public void onError(Throwable e) {
            if (upstream == DisposableSentinel.DISPOSED) {
                // An error after termination cannot reach downstream again, so it is reported to
                // the global handler instead of being lost.
                RxJavaPlugins.onError(e);
                return;
            }

            handleError(e);
        }

        @Override
        public void onComplete() {
            if (upstream == DisposableSentinel.DISPOSED) {
                return;
            }

            try {
                parent.onComplete.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                handleError(ex);
                return;
            }

            upstream = DisposableSentinel.DISPOSED;

            downstream.onComplete();

            runFinally();
        }

        /**
         * Runs the error hook and then signals downstream. If the hook itself throws, downstream
         * gets a CompositeException holding both, so an IOException whose hook throws
         * IllegalStateException arrives as CompositeException(IOException, IllegalStateException).
         */
        public void handleError(Throwable ex) {
            try {
                parent.onError.accept(ex);
            } catch (Throwable exc) {
                Exceptions.throwIfFatal(exc);
                ex = new CompositeException(ex, exc);
            }
            upstream = DisposableSentinel.DISPOSED;
            downstream.onError(ex);
            runFinally();
        }

        @Override
        public void dispose() {
            try {
                // A failing dispose hook is reported to the global handler, and disposal of
                // upstream still proceeds.
                parent.onDispose.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
            upstream.dispose();
            upstream = DisposableSentinel.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        /**
         * Runs after the terminal signal has been delivered, so its failures can only go to
         * RxJavaPlugins.
         */
        public void runFinally() {
            try {
                parent.onAfterTerminate.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }


    }
}
