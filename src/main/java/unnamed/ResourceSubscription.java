package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Subscription that can hold onto a single Disposable resource.
 * Requests made before the subscription is set are accumulated in this AtomicLong.
 */
public final class ResourceSubscription extends AtomicLong
        implements Subscription, Disposable {
    /**
     * Needed because AtomicLong is Serializable.
     */
    public static final long serialVersionUID = 7028635084060361255L;

    /** The active resource. */
    public final AtomicReference<Disposable> resource;
    /** The active subscription. */
    public final AtomicReference<Subscription> actual;

    /**
     * Constructs an empty ResourceSubscription.
     */
    public ResourceSubscription() {
        this.resource = new AtomicReference<Disposable>();
        this.actual = new AtomicReference<Subscription>();
    }

    /**
     * Constructs a ResourceSubscription with the given initial resource.
     * @param resource the initial resource, not null (not verified)
     */
    public ResourceSubscription(Disposable resource) {
        this();
        // An ordered write is enough here, since no other thread can see this object before the
        // constructor returns.
        this.resource.lazySet(resource);
    }

    @Override
    public void cancel() {
        dispose();
    }
    @Override
    public void dispose() {
        SubscriptionStates.cancel(actual);
        DisposableSentinel.dispose(resource);
    }
    @Override
    public boolean isDisposed() {
        // Only the subscription slot decides this, so disposing or clearing the resource alone
        // leaves it false.
        return actual.get() == SubscriptionStates.CANCELLED;
    }

    public boolean replaceResource(Disposable next) {
        return DisposableSentinel.replace(resource, next);
    }

    @Override
    public void request(long n) {
        // This object is passed as the counter that holds requests made before setSubscription.
        SubscriptionStates.deferredRequest(actual, this, n);
    }

    public boolean setResource(Disposable next) {
        return DisposableSentinel.set(resource, next);
    }

    public void setSubscription(Subscription next) {
        SubscriptionStates.deferredSetOnce(actual, this, next);
    }
}
