/*
 * Wraps an EventSource3 so that each subscriber receives a HidingObserver as its Disposable
 * instead of the upstream one. subscribeActual subscribes the source with a new HidingObserver.
 * That observer forwards onSuccess and onError unchanged and passes dispose and isDisposed to the
 * stored upstream.
 */
package unnamed;

/**
 * Wraps the source so that downstream only sees the wrapper, not the upstream handle.
 */
public final class HiddenSingleResult<T> extends Observable6<T> {

    public final EventSource3<? extends T> source;

    public HiddenSingleResult(EventSource3<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(
            SingleResultObserver<? super T> observer) {
        source.subscribe(new HidingObserver<T>(observer));
    }

    public static final class HidingObserver<T>
            implements SingleResultObserver<T>, Disposable {

        public final SingleResultObserver<? super T> downstream;

        public Disposable upstream;

        public HidingObserver(SingleResultObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream is stored, and the wrapper announced downstream, only when
            // DisposableSentinel.validate accepts it; dispose and isDisposed assume this has
            // already happened.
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
    }
}
