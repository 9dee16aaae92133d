/*
 * Resubscribes to a source each time a handler-built sequence emits. Each upstream error goes into
 * a serialized subject that the handler receives. The handler's result is subscribed with an inner
 * observer: its onNext triggers a new source subscription, its completion completes the
 * downstream, and its error fails the downstream. The main observer uses the wip counter and the
 * active flag so only one source subscription runs at a time. It passes itself and a shared error
 * collector to ExceptionHelper for every downstream signal.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Redo when
 *
 * @param <T> 上游数据类型
 */
public final class RetryWhenObservable<T> extends AbstractSourceWrapper<T, T> {
    /** Handling function */
    public final ThrowingFunction<? super Observable3<Throwable>, ? extends OnSubscribeSource<?>> handler;

    /**
     * Constructor
     * 
     * @param source Upstream data
     * @param handler Conversion method
     */
    public RetryWhenObservable(OnSubscribeSource<T> source,
            ThrowingFunction<? super Observable3<Throwable>, ? extends OnSubscribeSource<?>> handler) {
        super(source);
        this.handler = handler;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> downstream) {

        // Error handling observer
        Observable3<Throwable> signaller = PublishSubject.<Throwable> create().toSerialized();

        OnSubscribeSource<?> other;

        // The handler is applied once per subscription. If it throws or returns null, the
        // downstream gets the error and the source is never subscribed.
        try {
            other = Objects.requireNonNull(handler.apply(signaller), "The handler returned a null ObservableSource");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            DisposableSentinel.error(ex, downstream);
            return;
        }

        RetryWhenMainObserver<T> parent = new RetryWhenMainObserver<T>(downstream, signaller, source);
        // The downstream gets the parent before anything starts, so it can dispose both the source
        // and the handler sequence from the start.
        downstream.onSubscribe(parent);

        // The handler sequence is subscribed before the first source subscription, so its
        // subscribers are in place before the source can signal its first error.
        other.subscribe(parent.inner);

        parent.subscribeNext();
    }

    /**
     * Main observer
     */
    public static final class RetryWhenMainObserver<T> extends AtomicInteger implements ReactiveObserver<T>, Disposable {

        /** 序列化版本号 */
        public static final long serialVersionUID = 802743776666017014L;

        /** The final observer */

        public final ReactiveObserver<? super T> downstream;
        /** Error handling observer */

        public final Observable3<Throwable> signaller;
        /** Upstream data */

        public final OnSubscribeSource<T> source;

        /**
         * Counts pending resubscribe requests, so subscribeNext loops instead of recursing.
         */
        public final AtomicInteger wip;

        /**
         * Holds the Disposable of the current source subscription; isDisposed and dispose act on
         * it.
         */
        public final AtomicReference<Disposable> upstream;

        /**
         * Shared with ExceptionHelper across onNext, onComplete and the inner terminal events.
         */
        public final ExceptionCollector error;

        public final RetryWhenMainObserver<T>.RetryWhenInnerObserver inner;

        /** Active Sign */
        public volatile boolean active;

        public RetryWhenMainObserver(ReactiveObserver<? super T> actual, Observable3<Throwable> signaller,
                OnSubscribeSource<T> source) {
            this.downstream = actual;
            this.signaller = signaller;
            this.source = source;
            this.wip = new AtomicInteger();
            this.error = new ExceptionCollector();
            this.inner = new RetryWhenInnerObserver();
            this.upstream = new AtomicReference<Disposable>();
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableSentinel.replace(upstream, d);
        }

        @Override
        public void onNext(T t) {
            ExceptionHelper.onNext(downstream, t, this, error);
        }

        @Override
        public void onError(Throwable ex) {
            // Clears the finished subscription and marks it inactive so the next subscribeNext can
            // subscribe again. The error is not sent downstream; it goes to the handler through
            // signaller.
            DisposableSentinel.replace(upstream, null);

            active = false;

            signaller.onNext(ex);
        }

        @Override
        public void onComplete() {
            // Source completion ends the whole sequence, so the handler sequence is disposed
            // first.
            DisposableSentinel.dispose(inner);

            ExceptionHelper.onComplete(downstream, this, error);
        }

        /** Subscribes to the source again unless a subscription is active */
        public void subscribeNext() {
            // Only the caller that moves wip from 0 runs the loop. A nested call, such as a source
            // that fails synchronously inside source.subscribe and makes the handler emit, just
            // raises wip. For example, wip goes 0→1 to enter, a nested call takes it 1→2, then the
            // decrement 2→1 loops once more and 1→0 exits.
            if (wip.getAndIncrement() == 0) {
                for (;;) {
                    if (isDisposed()) {
                        return;
                    }
                    // Skips subscribing while a source subscription is still active.
                    if (!active) {
                        active = true;

                        source.subscribe(this);
                    }
                    if (wip.decrementAndGet() == 0) {
                        break;
                    }
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return DisposableSentinel.isDisposed(upstream.get());
        }

        @Override
        public void dispose() {
            DisposableSentinel.dispose(upstream);
            DisposableSentinel.dispose(inner);
        }

        /**
         * Handler sequence completed
         */
        public void innerComplete() {
            // Handler completion stops the current source subscription before completing the
            // downstream.
            DisposableSentinel.dispose(upstream);
            ExceptionHelper.onComplete(downstream, this, error);
        }

        /**
         * Handler sequence failed
         */
        public void innerError(Throwable ex) {
            DisposableSentinel.dispose(upstream);
            ExceptionHelper.onError(downstream, ex, this, error);
        }

        /**
         * Handler emitted, resubscribe to the source
         */
        public void innerNext() {
            subscribeNext();
        }

        /**
         * Handling observer
         */
        public final class RetryWhenInnerObserver extends AtomicReference<Disposable> implements ReactiveObserver<Object> {

            /** 序列化版本号 */
            public static final long serialVersionUID = 3254781284376480842L;

            @Override
            public void onSubscribe(Disposable d) {
                // The inner Disposable can be set only once, so dispose can reach the handler
                // subscription.
                DisposableSentinel.setOnce(this, d);
            }

            @Override
            public void onNext(Object t) {
                innerNext();
            }

            @Override
            public void onError(Throwable e) {
                innerError(e);
            }

            @Override
            public void onComplete() {
                innerComplete();
            }
        }
    }
}
