/*
 * Adapts a single-value source to the observable type. Each subscription wraps the downstream
 * observer in an inner observer and subscribes that to the source. The inner observer gives itself
 * to the downstream as the disposable, then forwards the one success value or the error.
 */
package unnamed;

public final class SingleToObservable3<T> extends Observable2<T> implements SourceProvider<T> {
    public final EventSource3<T> source;

    public SingleToObservable3(EventSource3<T> source) {
        this.source = source;
    }

    @Override
    public EventSource3<T> source() {
        return source;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        source.subscribe(new ToObservableObserver<T>(observer));
    }

    public static final class ToObservableObserver<T> implements SingleResultObserver<T>, Disposable {
        public final ResultObserver<? super T> downstream;

        public Disposable upstream;

        public ToObservableObserver(ResultObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            // Disposes the upstream, then swaps in the disposed sentinel so later isDisposed calls
            // read the sentinel.
            upstream.dispose();
            upstream = DisposableSentinel.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onError(Throwable e) {
            // The upstream is marked disposed before forwarding, because a single source ends
            // after one error.
            upstream = DisposableSentinel.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // d is stored, and the downstream is given this wrapper, only when the sentinel's
            // validate check passes for the current upstream and d.
            if (DisposableSentinel.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // As with errors, the upstream is marked disposed before the single value goes
            // downstream.
            upstream = DisposableSentinel.DISPOSED;
            downstream.onSuccess(value);
        }
    }
}
