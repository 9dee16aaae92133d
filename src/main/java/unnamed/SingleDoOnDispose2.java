/*
 * Wraps a single-result source so that a consumer sees the upstream Disposable when it arrives and
 * an action runs when the downstream disposes. subscribeActual wraps each observer in
 * DoOnDisposeObserver, which passes itself downstream as the Disposable. After a success, an error
 * or dispose, the observer holds the DISPOSED sentinel, so later events are not delivered
 * downstream.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

public final class SingleDoOnDispose2<T> extends Observable6<T> {
    public final EventSource3<T> upstream;
    public final Consumer<? super Disposable> onSubscribeAction;
    public final Action onDisposeAction;

    public SingleDoOnDispose2(EventSource3<T> upstream, Consumer<? super Disposable> consumer, Action action) {
        this.upstream = upstream;
        this.onSubscribeAction = consumer;
        this.onDisposeAction = action;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super T> observer) {
        this.upstream.subscribe(new DoOnDisposeObserver(observer, this.onSubscribeAction, this.onDisposeAction));
    }

    public static final class DoOnDisposeObserver<T> implements SingleResultObserver<T>, Disposable {
        public final SingleResultObserver<? super T> downstream;
        public final Action onDisposeAction;
        public final Consumer<? super Disposable> onSubscribeAction;
        /**
         * Empty until onSubscribe, then the upstream's disposable. After any terminal event or
         * dispose it holds the DISPOSED sentinel.
         */
        public Disposable upstreamDisposable;

        public DoOnDisposeObserver(SingleResultObserver<? super T> downstream, Consumer<? super Disposable> consumer, Action action) {
            this.downstream = downstream;
            this.onSubscribeAction = consumer;
            this.onDisposeAction = action;
        }

        @Override
        public void dispose() {
            // Exceptions.throwIfFatal rethrows fatal errors, and any other error from the dispose
            // action goes to the global handler. The upstream is disposed after the action runs.
            try {
                this.onDisposeAction.run();
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                RxJavaPlugins.onError(th);
            }
            this.upstreamDisposable.dispose();
            this.upstreamDisposable = DisposableSentinel.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return this.upstreamDisposable.isDisposed();
        }

        @Override
        public void onError(@NonNull Throwable th) {
            // An error arriving after a terminal event or dispose is routed to the global handler
            // instead of downstream.
            if (this.upstreamDisposable != DisposableSentinel.DISPOSED) {
                this.upstreamDisposable = DisposableSentinel.DISPOSED;
                this.downstream.onError(th);
                return;
            }
            RxJavaPlugins.onError(th);
        }

        @Override
        public void onSubscribe(@NonNull Disposable disposable) {
            try {
                // If the consumer throws, the new disposable is disposed, the sentinel is stored
                // and the downstream gets the error through DisposableSentinel.error.
                this.onSubscribeAction.accept(disposable);
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                disposable.dispose();
                this.upstreamDisposable = DisposableSentinel.DISPOSED;
                DisposableSentinel.error(th, this.downstream);
                return;
            }
            // The disposable is stored, and this wrapper handed downstream, only when validate
            // accepts it.
            if (DisposableSentinel.validate(this.upstreamDisposable, disposable)) {
                this.upstreamDisposable = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(@NonNull T t) {
            // A late or repeated success is dropped silently, unlike a late error.
            if (this.upstreamDisposable != DisposableSentinel.DISPOSED) {
                this.upstreamDisposable = DisposableSentinel.DISPOSED;
                this.downstream.onSuccess(t);
            }
        }
    }
}
