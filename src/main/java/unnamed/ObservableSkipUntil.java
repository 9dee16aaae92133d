/*
 * Delays subscribing to the wrapped source until another source emits its first item or completes.
 * subscribeActual subscribes SkipUntilMainObserver to the other source, and that observer hands
 * itself to the downstream as its Disposable. On the first signal it cancels the other source and
 * subscribes the wrapped source through DownstreamObserver, which relays success, error and
 * completion. An error from the other source before that point goes straight downstream.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * 另一个源发出第一个数据或完成后才订阅上游
 *
 */

public final class ObservableSkipUntil<T, U> extends SourceOperator2<T, T> {

    public final EventSourceLite<U> otherSource;

    public ObservableSkipUntil(EmitterSource<T> source, EventSourceLite<U> other) {
        super(source);
        this.otherSource = other;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        SkipUntilMainObserver<T> skipUntil = new SkipUntilMainObserver<T>(observer, upstream);

        otherSource.subscribe(skipUntil);
    }

    /**
     * 来自下游部分的Dispose状态传递
     *
     */

    public static final class DownstreamObserver<T> extends AtomicReference<Disposable> implements ResultObserver<T> {

        public static final long serialVersionUID = 706635022205076709L;
        public final ResultObserver<? super T> downstream;

        public DownstreamObserver(ResultObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Keeps the wrapped source's Disposable for dispose and isDisposed. The downstream
            // already received SkipUntilMainObserver, so onSubscribe is not forwarded.
            DisposableSentinel.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

    }

    /**
     * 处理对上游（数据源）的取消订阅
     *
     */

    public static final class SkipUntilMainObserver<T> implements StreamObserver<Object>, Disposable {
        public final DownstreamObserver<T> downstreamObserver;
        public EmitterSource<T> sourceSingle;
        public Subscription upstream;

        public SkipUntilMainObserver(ResultObserver<? super T> actual, EmitterSource<T> source) {
            this.downstreamObserver = new DownstreamObserver<T>(actual);
            this.sourceSingle = source;
        }

        public void subscribeSource() {
            EmitterSource<T> source = sourceSingle;
            // Cleared before subscribing so the source is not retained. The CANCELLED checks in
            // onNext and onComplete keep this to a single call.
            sourceSingle = null;
            source.subscribe(downstreamObserver);
        }

        @Override
        public void dispose() {
            // Cancels the other source and disposes whatever the wrapped source has set on
            // DownstreamObserver.
            upstream.cancel();
            upstream = SubscriptionStates.CANCELLED;
            DisposableSentinel.dispose(downstreamObserver);
        }

        @Override
        public boolean isDisposed() {
            return DisposableSentinel.isDisposed(downstreamObserver.get());
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionStates.validate(upstream, s)) {
                this.upstream = s;
                downstreamObserver.downstream.onSubscribe(this);

                // Unbounded demand: only the first item matters, and the subscription is cancelled
                // after it.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(Object t) {
            // Later items, and items after dispose, find CANCELLED and are ignored.
            if (upstream != SubscriptionStates.CANCELLED) {
                upstream.cancel();
                upstream = SubscriptionStates.CANCELLED;
                subscribeSource();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (upstream != SubscriptionStates.CANCELLED) {
                upstream = SubscriptionStates.CANCELLED;
                downstreamObserver.downstream.onError(t);
            } else {
                // Errors arriving after the switch cannot go downstream, so they go to the global
                // RxJava error handler.
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            // Completion without any item also starts the wrapped source.
            if (upstream != SubscriptionStates.CANCELLED) {
                upstream = SubscriptionStates.CANCELLED;
                subscribeSource();
            }
        }
    }

}
