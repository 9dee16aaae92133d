/*
 * Adapts a single-result source to a StreamObserver stream. Each subscription wraps the observer
 * in SingleToFlowableObserver, which delivers a success as one value through
 * DeferredScalarSubscriber.complete and passes errors straight through. Cancelling from downstream
 * disposes the upstream Disposable.
 */
package unnamed;

public final class SingleToFlowable<T> extends Observable7<T> {

    public final EventSource3<? extends T> source;

    public SingleToFlowable(EventSource3<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(final StreamObserver<? super T> observer) {
        source.subscribe(new SingleToFlowableObserver<>(observer));
    }

    public static final class SingleToFlowableObserver<T> extends DeferredScalarSubscriber<T>
    implements SingleResultObserver<T> {

        public static final long serialVersionUID = 187782011903685568L;

        public Disposable upstream;

        public SingleToFlowableObserver(StreamObserver<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void cancel() {
            super.cancel();
            // upstream is assigned in onSubscribe, so this relies on onSubscribe having run first.
            upstream.dispose();
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableSentinel.validate(this.upstream, d)) {
                this.upstream = d;

                // Downstream sees this wrapper only after DisposableSentinel.validate accepts d, so cancel
                // reaches the stored upstream.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            complete(value);
        }

        @Override
        public void onError(Throwable e) {
            // Errors skip the deferred-value path and go directly to downstream.
            downstream.onError(e);
        }
    }
}
