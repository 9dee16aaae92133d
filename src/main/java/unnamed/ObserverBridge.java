package unnamed;

/**
 * Joins a source that only completes or fails (RxObserverCallback) to an observer of items
 * (ReactiveObserver).
 */
public final class ObserverBridge {

    private ObserverBridge() {
    }

    /**
     * Hands on the subscription, completion and the error; the source has no items to hand on.
     */
    public static final class ForwardingObserver<T> implements RxObserverCallback {
        public final ReactiveObserver<? super T> downstream;

        public ForwardingObserver(ReactiveObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable throwable) {
            downstream.onError(throwable);
        }
    }
}
