/*
 * Wraps a source so that its subscriber sees at most one result. The observer keeps only the last
 * onNext value and, on completion, delivers it through onSuccess, or signals onComplete when no
 * value arrived. Errors pass straight through and discard any held value.
 */
package unnamed;

public final class SingleToObservable9<T> extends Observable2<T> {

    public final OnSubscribeSource<T> source;

    public SingleToObservable9(OnSubscribeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        source.subscribe(new SingleToObservableObserver<>(observer));
    }

    public static final class SingleToObservableObserver<T> implements ReactiveObserver<T>, Disposable {

        public final ResultObserver<? super T> downstream;

        public Disposable upstream;

        /**
         * Example: onNext(a), onNext(b), onComplete delivers onSuccess(b) only.
         */
        public T value;

        public SingleToObservableObserver(ResultObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableSentinel.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == DisposableSentinel.DISPOSED;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only when validate accepts the new disposable does the downstream receive this
            // observer as its handle.
            if (DisposableSentinel.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableSentinel.DISPOSED;
            value = null;
            downstream.onError(e);
        }

        @Override
        public void onNext(T value) {
            this.value = value;
        }

        @Override
        public void onComplete() {
            upstream = DisposableSentinel.DISPOSED;
            T v = value;
            if (v != null) {
                // The value is cleared before delivery so that it is not held after the result is
                // sent.
                value = null;
                downstream.onSuccess(v);
            } else {
                downstream.onComplete();
            }
        }
    }
}
