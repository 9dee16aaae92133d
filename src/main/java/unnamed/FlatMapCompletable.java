/*
 * Maps each upstream item to a completable source and subscribes to it, disposing any inner that
 * was still running, so at most one inner is active. The main observer keeps that inner in an
 * atomic reference that moves between null, a live InnerObserver and the DISPOSED sentinel.
 * Downstream terminates once upstream is done and no inner is active. Errors gather in an
 * ExceptionCollector, and delayErrors decides whether the first error ends the stream at once or
 * waits for that point.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class FlatMapCompletable<T> extends Observable5 {
    public final Observable7<T> source;
    public final ThrowingFunction<? super T, ? extends SourceSubscriber> mapper;
    public final boolean delayErrors;

    public FlatMapCompletable(Observable7<T> source, ThrowingFunction<? super T, ? extends SourceSubscriber> mapper, boolean delayErrors) {
        this.source = source;
        this.mapper = mapper;
        this.delayErrors = delayErrors;
    }

    @Override
    public void subscribeActual(RxObserverCallback observer) {
        this.source.subscribe(new FlatMapCompletableMainObserver<T>(observer, mapper, delayErrors));
    }

    public static final class FlatMapCompletableMainObserver<T> implements StreamObserver<T>, Disposable {

        public final RxObserverCallback downstream;
        public final ThrowingFunction<? super T, ? extends SourceSubscriber> mapper;
        public final boolean delayErrors;
        public final ExceptionCollector errors;
        public final AtomicReference<FlatMapCompletableMainObserver.InnerObserver> inner;

        public volatile boolean done;

        public Subscription upstream;

        /**
         * Sentinel with no parent; it is never subscribed and is only compared by identity.
         */
        public static final FlatMapCompletableMainObserver.InnerObserver DISPOSED = new FlatMapCompletableMainObserver.InnerObserver(null);

        public FlatMapCompletableMainObserver(RxObserverCallback downstream,
                                              ThrowingFunction<? super T, ? extends SourceSubscriber> mapper,
                                              boolean delayErrors) {
            this.downstream = downstream;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.errors = new ExceptionCollector();
            this.inner = new AtomicReference<FlatMapCompletableMainObserver.InnerObserver>();
        }

        @Override
        public void onSubscribe(Subscription d) {
            if (SubscriptionStates.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);

                // Requests Long.MAX_VALUE so upstream is never throttled and items are handled as
                // they arrive.
                d.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T value) {
            SourceSubscriber cs;

            try {
                cs = Objects.requireNonNull(mapper.apply(value), "The mapper returned a null CompletableSource");
            } catch (Throwable ex) {
                // A mapper failure cancels upstream before routing to onError, so no more items
                // arrive; fatal errors are rethrown by throwIfFatal instead.
                Exceptions.throwIfFatal(ex);
                upstream.cancel();
                onError(ex);
                return;
            }

            FlatMapCompletableMainObserver.InnerObserver o = new FlatMapCompletableMainObserver.InnerObserver(this);

            // The loop retries when another thread swapped the inner between get and
            // compareAndSet; once DISPOSED is seen the new source is never subscribed.
            for (; ; ) {
                FlatMapCompletableMainObserver.InnerObserver current = inner.get();
                if (current == DISPOSED) {
                    break;
                }
                if (inner.compareAndSet(current, o)) {
                    if (current != null) {
                        // The old inner is disposed only after the swap, so a late completion from
                        // it fails the compareAndSet in innerComplete and is ignored.
                        current.dispose();
                    }
                    // Subscribing after the swap makes o current before any of its callbacks can
                    // run.
                    cs.subscribe(o);
                    break;
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (errors.tryAddThrowableOrReport(t)) {
                // With delayErrors the error is kept and treated as upstream completion, so
                // termination waits for the active inner to finish.
                if (delayErrors) {
                    onComplete();
                } else {
                    disposeInner();
                    errors.tryTerminateConsumer(downstream);
                }
            }
        }

        @Override
        public void onComplete() {
            done = true;
            // While an inner is running, termination is left to innerComplete or innerError, which
            // check done.
            if (inner.get() == null) {
                errors.tryTerminateConsumer(downstream);
            }
        }

        @Override
        public void dispose() {
            upstream.cancel();
            disposeInner();
            errors.tryTerminateAndReport();
        }

        @Override
        public boolean isDisposed() {
            // Reports disposed only after disposeInner has set the sentinel.
            return inner.get() == DISPOSED;
        }

        public void disposeInner() {
            // getAndSet makes DISPOSED permanent, which stops the loop in onNext from subscribing
            // new inners.
            FlatMapCompletableMainObserver.InnerObserver current = inner.getAndSet(DISPOSED);
            if (current != null && current != DISPOSED) {
                current.dispose();
            }
        }

        public void innerError(FlatMapCompletableMainObserver.InnerObserver sender, Throwable error) {
            // The compareAndSet fails when sender was already replaced or disposed; its error then
            // goes to the RxJavaPlugins handler rather than downstream.
            if (inner.compareAndSet(sender, null)) {
                if (errors.tryAddThrowableOrReport(error)) {
                    if (delayErrors) {
                        if (done) {
                            errors.tryTerminateConsumer(downstream);
                        }
                    } else {
                        upstream.cancel();
                        disposeInner();
                        errors.tryTerminateConsumer(downstream);
                    }
                }
            } else {
                RxJavaPlugins.onError(error);
            }
        }

        public void innerComplete(FlatMapCompletableMainObserver.InnerObserver sender) {
            // Only the current inner clears the slot and may end the stream when upstream is done;
            // a superseded one is ignored.
            if (inner.compareAndSet(sender, null)) {
                if (done) {
                    errors.tryTerminateConsumer(downstream);
                }
            }
        }

        /**
         * Extends AtomicReference to hold its own Disposable, the slot that setOnce and dispose
         * act on.
         */
        public static final class InnerObserver extends AtomicReference<Disposable> implements RxObserverCallback {

            public static final long serialVersionUID = -8003404460084760287L;

            public final FlatMapCompletableMainObserver<?> parent;

            public InnerObserver(FlatMapCompletableMainObserver<?> parent) {
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                DisposableSentinel.setOnce(this, d);
            }

            @Override
            public void onError(Throwable e) {
                parent.innerError(this, e);
            }

            @Override
            public void onComplete() {
                parent.innerComplete(this);
            }

            public void dispose() {
                DisposableSentinel.dispose(this);
            }
        }
    }
}
