package unnamed;

import io.reactivex.rxjava3.exceptions.ProtocolViolationException;
import io.reactivex.rxjava3.internal.util.BackpressureHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The subscription that stands for "cancelled" (CANCELLED), and the checks and swaps that the
 * flow subscribers do on their upstream Subscription.
 */
public enum SubscriptionStates implements Subscription {
    CANCELLED;

    @Override
    public void cancel() {
        // Already cancelled: nothing to cancel.
    }

    @Override
    public void request(long n) {
        // A cancelled subscription delivers nothing.
    }

    /**
     * Ends a subscription at once: the subscriber gets CANCELLED as its subscription, then the
     * error.
     */
    public static void error(Throwable error, StreamObserver<?> subscriber) {
        subscriber.onSubscribe(CANCELLED);
        subscriber.onError(error);
    }

    /**
     * True when next may become the upstream: current is still null. A second subscription is
     * cancelled and reported to the global handler.
     */
    public static boolean validate(Subscription current, Subscription next) {
        if (next == null) {
            RxJavaPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.cancel();
            RxJavaPlugins.onError(new ProtocolViolationException("Subscription already set!"));
            return false;
        }
        return true;
    }

    /** A request must be positive; any other amount is reported to the global handler. */
    public static boolean validate(long n) {
        if (n <= 0) {
            RxJavaPlugins.onError(new IllegalArgumentException("n > 0 required but it was " + n));
            return false;
        }
        return true;
    }

    /** Sets the upstream once; a later one is cancelled and reported. */
    public static boolean setOnce(AtomicReference<Subscription> field, Subscription s) {
        if (field.compareAndSet(null, s)) {
            return true;
        }
        s.cancel();
        if (field.get() != CANCELLED) {
            RxJavaPlugins.onError(new ProtocolViolationException("Subscription already set!"));
        }
        return false;
    }

    /** Cancels the held upstream once; false when it was already cancelled. */
    public static boolean cancel(AtomicReference<Subscription> field) {
        Subscription current = field.get();
        if (current != CANCELLED) {
            current = field.getAndSet(CANCELLED);
            if (current != CANCELLED) {
                if (current != null) {
                    current.cancel();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Requests n from the upstream when it is set; before that the amount is added up in
     * requested and handed on by whoever sets the upstream.
     */
    public static void deferredRequest(AtomicReference<Subscription> field, AtomicLong requested,
            long n) {
        Subscription s = field.get();
        if (s != null) {
            s.request(n);
        } else if (validate(n)) {
            BackpressureHelper.add(requested, n);
            s = field.get();
            if (s != null) {
                long r = requested.getAndSet(0L);
                if (r != 0L) {
                    s.request(r);
                }
            }
        }
    }

    /**
     * Sets the upstream once and hands it the amount requested before it came; a later one is
     * cancelled.
     */
    public static boolean deferredSetOnce(AtomicReference<Subscription> field, AtomicLong requested,
            Subscription s) {
        if (setOnce(field, s)) {
            long r = requested.getAndSet(0L);
            if (r != 0L) {
                s.request(r);
            }
            return true;
        }
        return false;
    }
}
