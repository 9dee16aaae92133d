/*
 * Adapts an Observable7 source into a completion-only stream. Each subscriber is wrapped in
 * DownstreamSubscriber, which requests every element, drops them, and forwards only onComplete or
 * onError. Disposal cancels the upstream Subscription and marks it CANCELLED, which is also how
 * isDisposed gets its answer.
 */
package unnamed;

public final class PublisherFlowable<T> extends Observable5 implements FlowableConvertible<T> {
    public final Observable7<T> source;

    public PublisherFlowable(Observable7<T> observable7) {
        this.source = observable7;
    }

    @Override
    public Observable7<T> fuseToFlowable() {
        // The fused form still ignores elements.
        return new ElementsIgnoringFlowable<T>(this.source);
    }

    @Override
    public void subscribeActual(RxObserverCallback subscribeObserver) {
        this.source.subscribe(new DownstreamSubscriber(subscribeObserver));
    }

    public static final class DownstreamSubscriber<T> implements SubscribeObserver<T>, Disposable {
        public final RxObserverCallback downstream;
        /**
         * Null until onSubscribe. It becomes SubscriptionStates.CANCELLED once the stream ends or
         * is disposed.
         */
        public Subscription upstream;

        public DownstreamSubscriber(RxObserverCallback subscribeObserver) {
            this.downstream = subscribeObserver;
        }

        @Override
        public void dispose() {
            this.upstream.cancel();
            this.upstream = SubscriptionStates.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return this.upstream == SubscriptionStates.CANCELLED;
        }

        @Override
        public void onComplete() {
            // The link is marked terminated before signalling, so isDisposed reports true from
            // then on.
            this.upstream = SubscriptionStates.CANCELLED;
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable th) {
            this.upstream = SubscriptionStates.CANCELLED;
            this.downstream.onError(th);
        }

        @Override
        public void onNext(T t) {
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // validate decides whether this subscription is accepted given the current one. Only
            // then is it stored and the downstream told. An unbounded request of Long.MAX_VALUE
            // follows, since every element is discarded anyway.
            if (SubscriptionStates.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                subscription.request(Long.MAX_VALUE);
            }
        }
    }
}
