package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Lets an end consumer (observer, subscriber) take its upstream only once: a second one is
 * disposed or cancelled at once and reported, since it means the consumer was subscribed twice.
 */
public final class DisposableUtil {
    private static final String TAG = "DisposableUtil";

    private DisposableUtil() {
    }

    /**
     * @return true when next became the upstream
     */
    public static boolean setOnce(AtomicReference<Disposable> upstream, Disposable next, Class<?> consumer) {
        if (next == null) {
            throw new NullPointerException("next is null");
        }
        if (!upstream.compareAndSet(null, next)) {
            next.dispose();
            reportDoubleSubscription(consumer);
            return false;
        }
        return true;
    }

    /**
     * @return true when next became the upstream
     */
    public static boolean setOnce(AtomicReference<Subscription> upstream, Subscription next, Class<?> consumer) {
        if (next == null) {
            throw new NullPointerException("next is null");
        }
        if (!upstream.compareAndSet(null, next)) {
            next.cancel();
            reportDoubleSubscription(consumer);
            return false;
        }
        return true;
    }

    private static void reportDoubleSubscription(Class<?> consumer) {
        String name = consumer == null ? "consumer" : consumer.getName();
        AppLog2.e(TAG, "It is not allowed to subscribe with a(n) " + name + " multiple times.");
    }
}
