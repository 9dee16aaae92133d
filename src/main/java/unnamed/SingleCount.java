/*
 * Reduces a source to a single Long: 1 when it emits a value and 0 when it completes without one;
 * an error is passed on instead. subscribeActual wraps each downstream observer in a
 * CountObserver, which is also handed downstream as its Disposable.
 */
package unnamed;

public final class SingleCount<T> extends Observable6<Long> implements DataSourceProvider<T> {

    public final EmitterSource<T> source;

    public SingleCount(EmitterSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super Long> observer) {
        source.subscribe(new CountObserver(observer));
    }

    @Override
    public EmitterSource<T> source() {
        return source;
    }

    public static final class CountObserver implements ResultObserver<Object>, Disposable {

        public final SingleResultObserver<? super Long> downstream;

        public Disposable upstream;

        public CountObserver(SingleResultObserver<? super Long> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream is stored, and the downstream told, only when validate accepts the new
            // Disposable.
            if (DisposableSentinel.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
            // Disposes the upstream, then swaps in the DISPOSED sentinel.
            upstream = DisposableSentinel.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            // Each terminal signal first replaces upstream with the DISPOSED sentinel and then
            // forwards one result: 0 here, 1 on success, or the error.
            upstream = DisposableSentinel.DISPOSED;
            downstream.onSuccess(0L);
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableSentinel.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void onSuccess(Object value) {
            upstream = DisposableSentinel.DISPOSED;
            downstream.onSuccess(1L);
        }
    }
}
