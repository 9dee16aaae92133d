/*
 * Provides one lazily created, shared scheduled executor with a single core thread that silently
 * drops any task it rejects instead of throwing.
 */
package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 该线程表示丢弃任务
 */
public final class DiscardingScheduledExecutor extends ScheduledThreadPoolExecutor {

    public static volatile DiscardingScheduledExecutor INSTANCE;

    public DiscardingScheduledExecutor() {
        super(1, new ThreadPoolExecutor.DiscardPolicy());
    }

    public static DiscardingScheduledExecutor getsInstance() {
        // Double-checked locking: the volatile field lets callers skip the lock once it is set,
        // and the second check stops two racing threads from each building an instance.
        if (INSTANCE == null) {
            synchronized (DiscardingScheduledExecutor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DiscardingScheduledExecutor();
                }
            }
        }
        return INSTANCE;
    }
}
