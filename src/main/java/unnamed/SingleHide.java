/*
 * Operator that passes every upstream signal to the downstream observer unchanged while giving
 * downstream only a HideObserver as its Disposable, so the upstream Disposable's own type stays
 * hidden.
 */
package unnamed;

public final class SingleHide<T> extends SourceOperator2<T, T> {

    public SingleHide(EmitterSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> downstream) {
        upstream.subscribe(new HideObserver<T>(downstream));
    }

    public static final class HideObserver<T> implements ResultObserver<T>, Disposable {
        public final ResultObserver<? super T> downstream;

        public Disposable upstream;

        public HideObserver(ResultObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Downstream hears of the subscription only when validate accepts the incoming
            // Disposable, and it receives this wrapper rather than d.
            if (DisposableSentinel.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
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

        @Override
        public void dispose() {
            upstream.dispose();
            // After disposing, the field is swapped for the DISPOSED sentinel, so isDisposed then
            // reads from the sentinel.
            upstream = DisposableSentinel.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
