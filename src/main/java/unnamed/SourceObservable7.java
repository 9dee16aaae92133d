/*
 * Bridges a SourceSubscriber into this Observable type. Each subscribeActual wraps the downstream
 * StreamObserver in a new SourceObserver and subscribes it to the shared source. SourceObserver
 * keeps the single upstream Disposable it accepts and hands itself to the downstream as the
 * subscription. It forwards completion and errors, and it sets upstream to DISPOSED on termination
 * or cancel.
 */
package unnamed;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

/**
 * 源Observable
 *
 * @param <T> 条目类型。
 */
public final class SourceObservable7<T> extends Observable7<T> implements SourceProvider2 {

    public final SourceSubscriber source;

    public SourceObservable7(SourceSubscriber source) {
        this.source = source;
    }

    @Override
    public SourceSubscriber source() {
        return source;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        source.subscribe(new SourceObserver<>(observer));
    }

    /**
     * 源订阅者。
     *
     * @param <T> 条目类型。
     */
    public static final class SourceObserver<T> extends EmptyQueueSubscription<T> implements RxObserverCallback {
        public final StreamObserver<? super T> downstream;

        public io.reactivex.rxjava3.disposables.Disposable upstream;

        public SourceObserver(StreamObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void cancel() {
            // Keeping the DISPOSED marker after disposing makes validate reject any later
            // onSubscribe.
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(t);
        }

        @Override
        public void onSubscribe(Disposable s) {
            // validate accepts s only while upstream is unset; a second subscription is disposed
            // and reported, so downstream.onSubscribe runs at most once.
            if (DisposableHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
            }
        }
    }
}
