/*
 * Adapts an EmitterSource into a stream that only completes. Each subscriber gets its own inner
 * observer. That observer passes subscription and errors straight through, but turns a success
 * value into onComplete and drops the value. The inner observer is also the Disposable handed
 * downstream: it forwards dispose to the upstream handle, and after any terminal event that handle
 * is the DISPOSED sentinel.
 */
package unnamed;

public final class SingleToObservable6<T> extends SourceOperator2<T, T>  {

    public SingleToObservable6(EmitterSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        upstream.subscribe(new SingleToObservableObserver<T>(observer));
    }

    public static final class SingleToObservableObserver<T> implements ResultObserver<T>, Disposable {

        public final ResultObserver<? super T> downstream;

        public Disposable upstream;

        public SingleToObservableObserver(ResultObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            // The upstream handle must already be set by onSubscribe; after this call it holds the
            // sentinel.
            upstream.dispose();
            upstream = DisposableSentinel.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            // Reads whichever handle is current, so after a terminal event it reports the
            // sentinel's state.
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate compares the current handle with d. Only when it accepts is d stored and
            // this observer passed downstream.
            if (DisposableSentinel.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            // The value t is discarded. Example: a source emitting 5 makes downstream receive only
            // onComplete.
            upstream = DisposableSentinel.DISPOSED;
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableSentinel.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            upstream = DisposableSentinel.DISPOSED;
            downstream.onComplete();
        }
    }

}
