/*
 * Passes the source's items downstream. If the source completes without any item, the same
 * subscriber subscribes to the fallback and passes on its items and completion instead. Downstream
 * receives one ArbiterSubscription up front, and each source's subscription is handed to that
 * arbiter through setSubscription as it arrives.
 */
package unnamed;

/**
 * If the main source is empty, switches to an alternative {@link EventSourceLite}.
 *
 * @param <T> the value type
 */
public final class SwitchIfEmptyFlow<T> extends AbstractSourceObservable<T, T> {

    public final EventSourceLite<? extends T> other;

    public SwitchIfEmptyFlow(Observable7<T> source, EventSourceLite<? extends T> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> s) {
        SwitchIfEmptyFlow.FallbackSubscriber<T> parent = new SwitchIfEmptyFlow.FallbackSubscriber<T>(s, other);
        s.onSubscribe(parent.arbiter);
        source.subscribe(parent);
    }

    public static final class FallbackSubscriber<T> implements SubscribeObserver<T> {
        public final StreamObserver<? super T> downstream;
        public final EventSourceLite<? extends T> fallback;

        public final ArbiterSubscription arbiter;

        /**
         * Stays true until an item or the first completion arrives, and decides whether onComplete
         * switches to the fallback or finishes.
         */
        public boolean firstSignal;

        public FallbackSubscriber(StreamObserver<? super T> actual, EventSourceLite<? extends T> other) {
            this.downstream = actual;
            this.fallback = other;
            this.firstSignal = true;
            this.arbiter = new ArbiterSubscription(false);
        }

        @Override
        public void onSubscribe(Subscription d) {
            arbiter.setSubscription(d);
        }

        @Override
        public void onNext(T t) {
            if (firstSignal) {
                firstSignal = false;
            }

            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // Errors from either source pass straight through without switching.
            downstream.onError(t);
        }


        @Override
        public void onComplete() {
            if (firstSignal) {
                firstSignal = false;
                // Cleared first so that the fallback's own completion, even with no items, goes to
                // downstream rather than resubscribing.
                fallback.subscribe(this);
            } else {
                downstream.onComplete();
            }
        }

    }
}
