/*
 * Wraps an upstream source so that subscribers only ever see a HideObserver, never the upstream
 * itself. HideObserver hands itself downstream as the disposable and relays one terminal signal
 * (success, error or complete). It then drops its downstream reference so later signals go
 * nowhere. Disposing clears downstream and cancels upstream.
 */
package unnamed;

public final class SingleHideWrapper<T> extends SourceOperator2<T, T> {
    public SingleHideWrapper(EmitterSource<T> emitterSource) {
        super(emitterSource);
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> resultObserver) {
        // Each subscription gets its own HideObserver around the given observer.
        this.upstream.subscribe(new HideObserver<>(resultObserver));
    }

    public static final class HideObserver<T> implements ResultObserver<T>, Disposable {
        public ResultObserver<? super T> downstream;
        /**
         * Null until onSubscribe, then the upstream disposable, then DisposableSentinel.DISPOSED
         * after a terminal signal or dispose.
         */
        public Disposable upstream;

        public HideObserver(ResultObserver<? super T> resultObserver) {
            this.downstream = resultObserver;
        }

        /**
         * Must only be called after onSubscribe, since upstream is null until then. Downstream is
         * cleared first so nothing is forwarded after disposal.
         */
        @Override
        public void dispose() {
            this.downstream = null;
            this.upstream.dispose();
            this.upstream = DisposableSentinel.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            // Reads through to the current upstream, which is the DISPOSED sentinel after
            // termination.
            return this.upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate decides whether this disposable is accepted given the current upstream.
            // Only an accepted one is stored, and the downstream then receives this wrapper in
            // place of the upstream.
            if (DisposableSentinel.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            // Upstream becomes the sentinel, and downstream is nulled before forwarding, so a
            // repeated terminal signal is dropped.
            this.upstream = DisposableSentinel.DISPOSED;
            ResultObserver<? super T> resultObserver = this.downstream;
            if (resultObserver != null) {
                this.downstream = null;
                resultObserver.onSuccess(t);
            }
        }

        @Override
        public void onError(Throwable th) {
            this.upstream = DisposableSentinel.DISPOSED;
            ResultObserver<? super T> resultObserver = this.downstream;
            if (resultObserver != null) {
                this.downstream = null;
                resultObserver.onError(th);
            }
        }

        @Override
        public void onComplete() {
            this.upstream = DisposableSentinel.DISPOSED;
            ResultObserver<? super T> resultObserver = this.downstream;
            if (resultObserver != null) {
                this.downstream = null;
                resultObserver.onComplete();
            }
        }
    }
}
