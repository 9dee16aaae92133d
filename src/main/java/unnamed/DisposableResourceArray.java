/*
 * Holds a fixed number of Subscription slots that can all be cancelled together by moving each one
 * to the SubscriptionStates.CANCELLED marker, with slot 0 also acting as the disposed flag.
 * setResource and replaceResource swap slots in compare-and-set loops so that they can race with
 * dispose: a resource offered to a cancelled slot is cancelled at once. setResource cancels the
 * subscription it replaces, while replaceResource hands it back uncancelled.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class DisposableResourceArray
        extends AtomicReferenceArray<Subscription>
        implements Disposable {

    public static final long serialVersionUID = 2746389416410565408L;


    public DisposableResourceArray(int capacity) {
        super(capacity);
    }

    @Override
    public void dispose() {
        if (get(0) != SubscriptionStates.CANCELLED) {
            int n = length();
            for (int i = 0; i < n; i++) {
                Subscription o = get(i);
                if (o != SubscriptionStates.CANCELLED) {
                    // getAndSet means only the thread that actually swaps out a live subscription
                    // cancels it, so a racing dispose cannot cancel it twice.
                    o = getAndSet(i, SubscriptionStates.CANCELLED);
                    if (o != SubscriptionStates.CANCELLED && o != null) {
                        o.cancel();
                    }
                }
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return get(0) == SubscriptionStates.CANCELLED;
    }

    public Subscription replaceResource(int index, Subscription resource) {
        for (; ; ) {
            Subscription current = get(index);
            if (current == SubscriptionStates.CANCELLED) {
                if (resource != null) {
                    resource.cancel();
                }
                return null;
            }
            // A failed CAS means another thread changed the slot, so the loop re-reads it and
            // tries again.
            if (compareAndSet(index, current, resource)) {
                return current;
            }
        }
    }

    public boolean setResource(int index, Subscription resource) {
        for (; ; ) {
            Subscription current = get(index);
            if (current == SubscriptionStates.CANCELLED) {
                if (resource != null) {
                    resource.cancel();
                }
                return false;
            }
            if (compareAndSet(index, current, resource)) {
                if (current != null) {
                    current.cancel();
                }
                return true;
            }
        }
    }
}
