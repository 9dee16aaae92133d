package unnamed;

import io.reactivex.rxjava3.internal.util.BackpressureHelper;

/**
 * The one subscription that downstream holds while the upstream behind it changes: each new
 * upstream is asked for what downstream has requested so far, and cancelling reaches the current
 * one (and any set later). With cancelOnReplace, the replaced upstream is cancelled.
 */
public class ArbiterSubscription implements Subscription {
    private final boolean cancelOnReplace;

    private Subscription actual;

    private long requested;

    private boolean cancelled;

    public ArbiterSubscription(boolean cancelOnReplace) {
        this.cancelOnReplace = cancelOnReplace;
    }

    public final void setSubscription(Subscription s) {
        Subscription old;
        long r;
        synchronized (this) {
            if (cancelled) {
                s.cancel();
                return;
            }
            old = actual;
            actual = s;
            r = requested;
        }
        if (old != null && cancelOnReplace) {
            old.cancel();
        }
        if (r != 0L) {
            s.request(r);
        }
    }

    /**
     * Takes n emitted items off what downstream requested, so that the next upstream is asked
     * only for the rest.
     */
    public final void produced(long n) {
        synchronized (this) {
            if (requested != Long.MAX_VALUE) {
                requested = Math.max(0L, requested - n);
            }
        }
    }

    @Override
    public final void request(long n) {
        if (!SubscriptionStates.validate(n)) {
            return;
        }
        Subscription a;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            requested = BackpressureHelper.addCap(requested, n);
            a = actual;
        }
        if (a != null) {
            a.request(n);
        }
    }

    @Override
    public void cancel() {
        Subscription a;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            a = actual;
        }
        if (a != null) {
            a.cancel();
        }
    }
}
