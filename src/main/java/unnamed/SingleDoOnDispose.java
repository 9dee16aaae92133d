/*
 * Wraps a single-value source so a given action runs when the subscriber disposes. Subscribing
 * wraps the downstream observer in DoOnDisposeObserver, which forwards success and error unchanged
 * and hands itself to downstream as the Disposable. The action lives in the AtomicReference
 * itself, cleared on first dispose.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class SingleDoOnDispose<T> extends Observable6<T> {
    public final ThrowingRunnable onDispose;
    public final EventSource3<T> source;

    public SingleDoOnDispose(EventSource3<T> source, ThrowingRunnable onDispose) {
        this.source = source;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(final SingleResultObserver<? super T> observer) {
        this.source.subscribe(new DoOnDisposeObserver<>(observer, this.onDispose));
    }

    public static final class DoOnDisposeObserver<T> extends AtomicReference<ThrowingRunnable> implements SingleResultObserver<T>, Disposable {
        public static final long serialVersionUID = -8583764624474935784L;
        public final SingleResultObserver<? super T> downstream;
        public Disposable upstream;

        public DoOnDisposeObserver(SingleResultObserver<? super T> actual, ThrowingRunnable onDispose) {
            this.downstream = actual;
            // The stored action doubles as the not-yet-disposed marker; null means dispose already
            // ran.
            lazySet(onDispose);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first Disposable, so a duplicate onSubscribe is not
            // forwarded downstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            this.downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        // Runs the dispose action at most once, then disposes the upstream.
        @Override
        public void dispose() {
            // getAndSet makes racing or repeated dispose calls see null, so neither the action nor
            // the upstream dispose repeats.
            ThrowingRunnable r = (ThrowingRunnable) getAndSet(null);
            if (r != null) {
                try {
                    r.run();
                } catch (Throwable ex) {
                    // Fatal errors are rethrown; others go to RxJavaPlugins, and the upstream is
                    // still disposed below.
                    Exceptions.throwIfFatal(ex);
                    RxJavaPlugins.onError(ex);
                }
                this.upstream.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
