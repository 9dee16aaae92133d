/*
 * Wraps a source so that supplied callbacks run at each point of a subscription: subscribe, error,
 * complete and dispose, plus terminate hooks before and after the terminal signal reaches
 * downstream. subscribeActual puts a DoOnLifecycleObserver between the source and the real
 * observer. That observer is also the Disposable handed downstream, so disposal runs onDispose
 * before reaching upstream. Its upstream field doubles as state: DisposableSentinel.DISPOSED after
 * a failed subscribe callback makes later terminal signals skip the callbacks. RxJava's
 * throwIfFatal lets fatal errors escape every catch.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class DoOnLifecycleCompletable extends Observable5 {

    public final SourceSubscriber source;

    public final ThrowingConsumer<? super Disposable> onSubscribe;

    public final ThrowingConsumer<? super Throwable> onError;

    public final ThrowingRunnable onComplete;

    public final ThrowingRunnable onTerminate;

    public final ThrowingRunnable onAfterTerminate;

    public final ThrowingRunnable onDispose;

    public DoOnLifecycleCompletable(SourceSubscriber source,
                                    ThrowingConsumer<? super Disposable> onSubscribe,
                                    ThrowingConsumer<? super Throwable> onError,
                                    ThrowingRunnable onComplete, ThrowingRunnable onTerminate,
                                    ThrowingRunnable onAfterTerminate,
                                    ThrowingRunnable onDispose) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onTerminate = onTerminate;
        this.onAfterTerminate = onAfterTerminate;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(final RxObserverCallback observer) {
        source.subscribe(new DoOnLifecycleObserver(observer));
    }

    public final class DoOnLifecycleObserver implements RxObserverCallback, Disposable {
        public final RxObserverCallback downstream;

        public Disposable upstream;

        public DoOnLifecycleObserver(RxObserverCallback downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(final Disposable d) {
            try {
                // Runs before downstream learns of the subscription; if it throws, upstream is
                // disposed and downstream gets the error without ever receiving this observer.
                onSubscribe.accept(d);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                d.dispose();
                upstream = DisposableSentinel.DISPOSED;
                DisposableSentinel.error(e, downstream);
                return;
            }

            // Only a d that DisposableSentinel.validate accepts is stored and announced
            // downstream.
            if (DisposableSentinel.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // After a failed subscribe callback downstream has already had an error, so a later
            // error goes to the global RxJava handler instead.
            if (upstream == DisposableSentinel.DISPOSED) {
                RxJavaPlugins.onError(e);
                return;
            }

            try {
                onError.accept(e);
                onTerminate.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Downstream gets both the original error and the callback failure in a
                // CompositeException; onTerminate is skipped if onError threw.
                e = new CompositeException(e, ex);
            }

            downstream.onError(e);

            runAfterTerminate();
        }

        @Override
        public void onComplete() {
            if (upstream == DisposableSentinel.DISPOSED) {
                return;
            }

            try {
                onComplete.run();
                onTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                downstream.onError(e);
                return;
            }

            downstream.onComplete();

            runAfterTerminate();
        }

        @Override
        public void dispose() {
            try {
                onDispose.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        public void runAfterTerminate() {
            try {
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
    }
}
