/*
 * Each subscriber is wrapped in a DownstreamSubscriber, which forwards events downstream and
 * relays request and cancel calls upstream.
 */
package unnamed;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

/**
 * Passes all signals of the upstream source unchanged to the downstream subscriber.
 */
public final class SourceOperator<T> extends AbstractSourceObservable<T, T> {

    public SourceOperator(Observable7<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        source.subscribe(new DownstreamSubscriber(observer));
    }

    public static final class DownstreamSubscriber<T> implements SubscribeObserver<T>, Subscription {

        public final StreamObserver<? super T> downstream;

        /**
         * Stays null until onSubscribe accepts a subscription. Request and cancel are valid only
         * after that.
         */
        public Subscription upstream;

        public DownstreamSubscriber(StreamObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Subscription s) {
            // SubscriptionHelper.validate accepts s only while upstream is unset. On a second
            // subscription it cancels s and reports an error instead.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;

                // Downstream receives this wrapper rather than s, so its request and cancel calls
                // pass through the relays below.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }
    }
}
