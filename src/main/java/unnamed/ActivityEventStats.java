package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the activity lifecycle events of the process that TraversalManager3 sees: activities created,
 * resumed and destroyed since the start.
 */
public final class ActivityEventStats {
    public static final AtomicInteger CREATED = new AtomicInteger();

    public static final AtomicInteger RESUMED = new AtomicInteger();

    public static final AtomicInteger DESTROYED = new AtomicInteger();

    private ActivityEventStats() {
    }

    public static void onActivityCreated() {
        CREATED.incrementAndGet();
    }

    public static void onActivityResumed() {
        RESUMED.incrementAndGet();
    }

    public static void onActivityDestroyed() {
        DESTROYED.incrementAndGet();
    }
}
