/*
 * Adapts an OnSubscribeSource into an Observable5 that forwards only termination. subscribeActual
 * wraps the downstream RxObserverCallback in SingleObserverBridge, which passes itself downstream
 * as the Disposable and forwards onError and onComplete. fuseToObservable offers the same source
 * as an IgnoreElementsObservable.
 */
package unnamed;

public final class SingleToObservable5<T> extends Observable5 implements FusableSource<T> {
    public final OnSubscribeSource<T> source;

    /**
     * dispose and isDisposed delegate to upstream, which is set only in onSubscribe, so they need
     * that call first.
     */
    public static final class SingleObserverBridge<T> implements ReactiveObserver<T>, Disposable {
        public final RxObserverCallback downstream;
        public Disposable upstream;

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        public SingleObserverBridge(RxObserverCallback downstream) {
            this.downstream = downstream;
        }

        /**
         * Stores upstream before calling downstream, so downstream can dispose at once.
         */
        @Override
        public void onSubscribe(Disposable d) {
            this.upstream = d;
            this.downstream.onSubscribe(this);
        }

        // Elements are ignored; only terminal events are forwarded.
        @Override
        public void onNext(T value) {
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }
    }

    public SingleToObservable5(OnSubscribeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(final RxObserverCallback s) {
        this.source.subscribe(new SingleObserverBridge<>(s));
    }

    @Override
    public Observable4<T> fuseToObservable() {
        // The fused form wraps the same source in IgnoreElementsObservable.
        return new IgnoreElementsObservable<T>(this.source);
    }
}
