package unnamed;

/**
 * Drops every item of the source flow and hands on only its completion or error.
 */
public final class ElementsIgnoringFlowable<T> extends AbstractSourceObservable<T, T> {

    public ElementsIgnoringFlowable(Observable7<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> subscriber) {
        source.subscribe(new IgnoreSubscriber<T>(subscriber));
    }

    public static final class IgnoreSubscriber<T> implements StreamObserver<T>, Subscription {
        public final StreamObserver<? super T> downstream;

        public Subscription upstream;

        public IgnoreSubscriber(StreamObserver<? super T> downstream) {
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
            // Dropped: only the end of the flow goes on.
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
        public void request(long n) {
            // No items ever go downstream, so there is nothing to ask for.
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }
    }
}
