/*
 * Turns a multi-item source into a single result. Subscribing requests every item, keeps only the
 * latest one, and on completion delivers it, or defaultItem when no item came. When neither
 * exists, it delivers a NoSuchElementException. Errors pass straight to the downstream observer,
 * and disposing cancels the upstream subscription.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class PublisherSingleWithDefault<T> extends Observable6<T> {

    public final EventSourceLite<T> source;

    public final T defaultItem;

    public PublisherSingleWithDefault(EventSourceLite<T> source, T defaultItem) {
        this.source = source;
        this.defaultItem = defaultItem;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super T> observer) {
        source.subscribe(new SingleWithDefaultSubscriber<>(observer, defaultItem));
    }

    public static final class SingleWithDefaultSubscriber<T> implements SubscribeObserver<T>, Disposable {

        public final SingleResultObserver<? super T> downstream;

        public final T defaultItem;

        public Subscription upstream;

        /**
         * Each onNext overwrites this, so only the last item before completion is delivered; a
         * null item counts as no item.
         */
        public T value;

        public SingleWithDefaultSubscriber(SingleResultObserver<? super T> downstream, T defaultItem) {
            this.downstream = downstream;
            this.defaultItem = defaultItem;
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

        /**
         * Only a subscription that validate accepts is used. The downstream gets this object as
         * its Disposable, then all items are requested at once, since only the last one matters.
         */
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
            value = t;
        }

        @Override
        public void onError(Throwable t) {
            upstream = SubscriptionStates.CANCELLED;
            value = null;
            downstream.onError(t);
        }

        /**
         * Example: items 1, 2, 3 and then completion give onSuccess(3); no items with a default of
         * 0 give onSuccess(0); no items and no default give NoSuchElementException.
         */
        @Override
        public void onComplete() {
            upstream = SubscriptionStates.CANCELLED;
            T v = value;
            if (v != null) {
                value = null;
                downstream.onSuccess(v);
            } else {
                v = defaultItem;
                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onError(new NoSuchElementException());
                }
            }
        }
    }
}
