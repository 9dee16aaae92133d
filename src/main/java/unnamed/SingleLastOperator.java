/*
 * Operator that emits only the last item of its source. LastItemSubscriber requests everything
 * from upstream and overwrites its stored value on each onNext. On completion it emits that value
 * through complete, or just completes downstream when nothing arrived; errors discard the held
 * value and pass through.
 */
package unnamed;

public final class SingleLastOperator<T> extends AbstractSourceObservable<T, T> {
    public SingleLastOperator(Observable7<T> observable7) {
        super(observable7);
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> streamObserver) {
        this.source.subscribe(new LastItemSubscriber(streamObserver));
    }

    public static final class LastItemSubscriber<T> extends DeferredScalarSubscriber<T> implements SubscribeObserver<T> {
        public static final long serialVersionUID = -5467847744262967226L;
        public Subscription upstream;

        public LastItemSubscriber(StreamObserver<? super T> streamObserver) {
            super(streamObserver);
        }

        @Override
        public void cancel() {
            super.cancel();
            // Cancelling also cancels upstream, so the source stops producing.
            this.upstream.cancel();
        }

        @Override
        public void onComplete() {
            T t = this.value;
            if (t != null) {
                complete(t);
            } else {
                this.downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable th) {
            this.value = null;
            this.downstream.onError(th);
        }

        @Override
        public void onNext(T t) {
            this.value = t;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // validate rejects a second subscription. Unbounded demand is requested because every
            // item must be seen before the last one is known.
            if (SubscriptionStates.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                subscription.request(Long.MAX_VALUE);
            }
        }
    }

}
