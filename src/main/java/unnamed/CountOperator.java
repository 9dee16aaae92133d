/*
 * Counts the items a source emits and delivers the total as one Long when the source completes. An
 * error is passed straight on and no count is emitted.
 */
package unnamed;

public final class CountOperator<T> extends Observable7<Long> {

    public final Observable7<T> source;

    public CountOperator(Observable7<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(StreamObserver<? super Long> s) {
        source.subscribe(new CountSubscriber(s));
    }

    public static final class CountSubscriber extends DeferredScalarSubscriber<Long> implements StreamObserver<Object> {

        public static final long serialVersionUID = 4973004223787171406L;
        public Subscription upstream;
        public long count;

        public CountSubscriber(StreamObserver<? super Long> downstream) {
            super(downstream);
        }

        @Override
        public void cancel() {
            super.cancel();
            upstream.cancel();
        }

        @Override
        public void onSubscribe(Subscription upstream) {
            if (SubscriptionStates.validate(this.upstream, upstream)) {
                this.upstream = upstream;

                downstream.onSubscribe(this);

                // Requests without bound, because only the final count is delivered downstream and
                // the source should never wait on demand.
                upstream.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(Object t) {
            // Item values are ignored and only tallied; the count starts at zero, so an empty
            // source yields 0.
            ++count;
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            complete(count);
        }
    }
}
