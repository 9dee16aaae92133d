package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Takes the item at a given index of a flow as the single value; a flow that ends sooner
 * completes empty.
 */
public final class ElementAtOperator {

    private ElementAtOperator() {
    }

    public static final class ElementAtObserver<T> implements StreamObserver<T>, Disposable {
        public final ResultObserver<? super T> downstream;

        public final long index;

        public Subscription upstream;

        public long count;

        public boolean done;

        public ElementAtObserver(ResultObserver<? super T> downstream, long index) {
            this.downstream = downstream;
            this.index = index;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionStates.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                s.request(index + 1);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            long c = count;
            if (c == index) {
                // The wanted item: the rest of the flow is not needed.
                done = true;
                upstream.cancel();
                upstream = SubscriptionStates.CANCELLED;
                downstream.onSuccess(t);
                return;
            }
            count = c + 1;
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            upstream = SubscriptionStates.CANCELLED;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            upstream = SubscriptionStates.CANCELLED;
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            upstream.cancel();
            upstream = SubscriptionStates.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionStates.CANCELLED;
        }
    }
}
