package unnamed;

/**
 * A subscriber that keeps the first subscription it is handed (a second one is cancelled and
 * reported) and asks it for everything at once; the items, the error and completion are left to
 * its subclass.
 */
public abstract class UnboundedSubscriber<T> implements StreamObserver<T> {
    public Subscription upstream;

    @Override
    public final void onSubscribe(Subscription s) {
        if (SubscriptionStates.validate(this.upstream, s)) {
            this.upstream = s;
            s.request(Long.MAX_VALUE);
        }
    }
}
