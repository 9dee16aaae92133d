/*
 * Relays every signal from a source to a downstream subscriber unchanged. The subscriber also acts
 * as the Subscription, so requests and cancellation go straight upstream. After cancel or a
 * terminal signal, both references are swapped for empty placeholders, which drops the links to
 * the real upstream and downstream.
 */
package unnamed;

public final class PassThroughFlowable<T> extends AbstractSourceObservable<T, T> {

    public PassThroughFlowable(Observable7<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> s) {
        source.subscribe(new PassThroughSubscriber<>(s));
    }

    public static final class PassThroughSubscriber<T> implements SubscribeObserver<T>, Subscription {

        public Subscription upstream;

        public StreamObserver<? super T> downstream;

        public PassThroughSubscriber(StreamObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void cancel() {
            Subscription s = this.upstream;
            // The upstream is captured before the swap, so the real subscription is still the one
            // cancelled.
            this.upstream = EmptySubscribers.INSTANCE;
            this.downstream = EmptySubscribers.asSubscriber();
            s.cancel();
        }

        @Override
        public void onComplete() {
            StreamObserver<? super T> d = downstream;
            // The downstream is read into a local first, and the fields are cleared before the
            // terminal signal is delivered.
            this.upstream = EmptySubscribers.INSTANCE;
            this.downstream = EmptySubscribers.asSubscriber();
            d.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            StreamObserver<? super T> d = downstream;
            this.upstream = EmptySubscribers.INSTANCE;
            this.downstream = EmptySubscribers.asSubscriber();
            d.onError(t);
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate decides whether to accept s given the current upstream; only an accepted
            // subscription is stored and announced downstream.
            if (SubscriptionStates.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }
    }
}
