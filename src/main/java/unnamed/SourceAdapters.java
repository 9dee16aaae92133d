package unnamed;

/**
 * Adapters between the package's flows and its observables.
 */
public final class SourceAdapters {
    private SourceAdapters() {
    }

    /**
     * Subscribes an observer to a flow: asks the flow for everything at once and hands its items,
     * error and completion on; disposing cancels the flow.
     */
    public static final class SourceObserver<T> implements StreamObserver<T>, Disposable {
        public final ReactiveObserver<? super T> downstream;

        public Subscription upstream;

        public SourceObserver(ReactiveObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionStates.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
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
            upstream.cancel();
            upstream = EmptySubscribers.INSTANCE;
        }

        @Override
        public boolean isDisposed() {
            return upstream == EmptySubscribers.INSTANCE;
        }
    }
}
