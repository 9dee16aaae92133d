package unnamed;

/**
 * Drops every item of the source and hands on only its completion or error.
 */
public final class IgnoreElementsObservable<T> extends Observable4<T> {
    public final OnSubscribeSource<T> source;

    public IgnoreElementsObservable(OnSubscribeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> observer) {
        source.subscribe(new IgnoreObserver<T>(observer));
    }

    public static final class IgnoreObserver<T> implements ReactiveObserver<T>, Disposable {
        public final ReactiveObserver<? super T> downstream;

        public Disposable upstream;

        public IgnoreObserver(ReactiveObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.upstream = d;
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            // Dropped: only the end of the source goes on.
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
