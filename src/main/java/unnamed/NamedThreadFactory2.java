package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A {@link java.util.concurrent.ThreadFactory} creating daemon threads whose names
 * are the prefix, a dash and an incrementing number.
 */
public final class NamedThreadFactory2 extends AtomicLong implements ThreadFactory {
    /** The name prefix for the created threads. */
    public final String prefix;

    /** The priority of the new threads. */
    public final int priority;

    public final boolean nonBlocking;

    public static final long serialVersionUID = -7789753024099756196L;

    /**
     * Constructs a RxThreadFactory with the given name prefix and the default priority of {@link Thread#NORM_PRIORITY}.
     *
     * @param a_prefix the name prefix (The Thread's name will be the prefix, a dash and an incrementing integer value).
     */
    public NamedThreadFactory2(String a_prefix) {
        this(a_prefix, Thread.NORM_PRIORITY, false);
    }

    /**
     * Constructs a RxThreadFactory with the given name prefix and priority.
     *
     * @param a_prefix   the name prefix (The Thread's name will be the prefix, a dash and an incrementing integer value).
     * @param a_priority the priority of the new Threads.
     */
    public NamedThreadFactory2(String a_prefix, int a_priority) {
        this(a_prefix, a_priority, false);
    }

    /**
     * Constructs a RxThreadFactory with the given name prefix and priority.
     *
     * @param a_prefix      the name prefix (The Thread's name will be the prefix, a dash and an incrementing integer value).
     * @param a_priority    the priority of the new Threads.
     * @param a_nonBlocking non-blocking thread requested
     */
    public NamedThreadFactory2(String a_prefix, int a_priority, boolean a_nonBlocking) {
        this.prefix = a_prefix;
        this.priority = a_priority;
        this.nonBlocking = a_nonBlocking;
    }

    @Override
    public Thread newThread(@NonNull Runnable a_run) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append('-');
        // incrementAndGet makes numbering start at 1, so prefix "io" gives "io-1", then "io-2",
        // and numbers are never reused within one factory.
        sb.append(incrementAndGet());
        String name = sb.toString();

        Thread t;
        // NonBlockingThread carries NonBlockingMarker, so code can test the running thread with
        // instanceof to tell whether blocking is expected.
        if (nonBlocking) {
            t = new NonBlockingThread(a_run, name);
        } else {
            t = new Thread(a_run, name);
        }
        // Thread.setPriority throws IllegalArgumentException outside MIN_PRIORITY..MAX_PRIORITY,
        // so a bad priority fails here rather than at construction.
        t.setPriority(priority);
        // Daemon threads do not keep the JVM alive once other threads finish.
        t.setDaemon(true);
        return t;
    }

    @Override
    public String toString() {
        return "RxThreadFactory[" + prefix + "]";
    }

    /**
     * A thread that carries the non-blocking marker interface.
     */
    public static final class NonBlockingThread extends Thread implements io.reactivex.rxjava3.internal.schedulers.NonBlockingThread {
        public NonBlockingThread(Runnable a_run, String a_name) {
            super(a_run, a_name);
        }
    }
}
