/*
 * Turns a single-result source into an observable. Each subscription wraps the downstream observer
 * in SingleToObservableObserver, which passes the success value to complete and forwards
 * completion and errors. Cancelling disposes the upstream handle received in onSubscribe.
 */
package unnamed;

public final class SingleToObservable4<T> extends Observable7<T> implements DataSourceProvider<T> {
    public final EmitterSource<T> source;

    public SingleToObservable4(EmitterSource<T> emitterSource) {
        this.source = emitterSource;
    }

    @Override
    public EmitterSource<T> source() {
        return this.source;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        // Each downstream observer gets its own wrapper around the shared source.
        this.source.subscribe(new SingleToObservableObserver<>(observer));
    }

    public static final class SingleToObservableObserver<T> extends DeferredScalarSubscriber<T> implements ResultObserver<T> {
        public static final long serialVersionUID = 7603343402964826922L;
        public Disposable upstream;

        public SingleToObservableObserver(StreamObserver<? super T> streamObserver) {
            super(streamObserver);
        }

        @Override // unnamed.DeferredScalarSubscriber
        public void cancel() {
            super.cancel();
            // The upstream is disposed after the base cancel runs; it is set only once onSubscribe
            // has accepted a handle.
            this.upstream.dispose();
        }

        @Override // unnamed.ResultObserver
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override // unnamed.ResultObserver
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override // unnamed.ResultObserver
        public void onSubscribe(Disposable disposable) {
            // The handle is kept, and this wrapper handed downstream, only when
            // DisposableSentinel.validate accepts it against the current upstream.
            if (DisposableSentinel.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override // unnamed.ResultObserver
        public void onSuccess(T t) {
            complete(t);
        }
    }
}
