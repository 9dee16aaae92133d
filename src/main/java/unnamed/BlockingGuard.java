package unnamed;

import io.reactivex.rxjava3.internal.schedulers.NonBlockingThread;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Guard of the blocking operators (blockingGet, blockingIterable, ...): when the app asked RxJava to
 * fail on blocking in non-blocking schedulers ({@link RxJavaPlugins#setFailOnNonBlockingScheduler}),
 * blocking on such a thread (computation / single scheduler threads, or whatever the
 * {@code onBeforeBlocking} hook names) throws instead of risking a deadlock.
 */
public final class BlockingGuard {

    private BlockingGuard() {
    }

    /**
     * @throws IllegalStateException when blocking is not allowed on the current thread
     */
    public static void verifyNonBlocking() {
        if (RxJavaPlugins.isFailOnNonBlockingScheduler()) {
            Thread current = Thread.currentThread();
            if (current instanceof NamedThreadFactory2.NonBlockingThread || current instanceof NonBlockingThread
                || RxJavaPlugins.onBeforeBlocking()) {
                throw new IllegalStateException("Attempt to block on a Scheduler " + current.getName()
                    + " that doesn't support blocking operators as they may lead to deadlock");
            }
        }
    }
}
