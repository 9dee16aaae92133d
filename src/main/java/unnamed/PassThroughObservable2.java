/*
 * Wraps a source and, for each subscriber, subscribes a PassThroughObserver that drops every item
 * and forwards only the subscription, error and completion signals. Disposal and the disposed
 * check go to the upstream Disposable received in onSubscribe.
 */
package unnamed;

public final class PassThroughObservable2<T> extends AbstractSourceWrapper<T, T> {
    public PassThroughObservable2(OnSubscribeSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(final ReactiveObserver<? super T> t) {
        source.subscribe(new PassThroughObserver<>(t));
    }

    public static final class PassThroughObserver<T> implements ReactiveObserver<T>, Disposable {
        final ReactiveObserver<? super T> downstream;
        Disposable upstream;

        public PassThroughObserver(ReactiveObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.upstream = d;
            // Passes itself downstream rather than d, so downstream disposal goes through this
            // wrapper to upstream.
            downstream.onSubscribe(this);
        }

        // Items are dropped; only terminal events reach the downstream observer.
        @Override
        public void onNext(T value) {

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
}
