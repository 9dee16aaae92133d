package unnamed;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue between the monitors that report lines and the {@link MonitorLogThread} that writes
 * them: reporters add entries, the writer waits for the next one or drains the rest.
 */
public final class LogQueue {
    private static final LogQueue INSTANCE = new LogQueue();

    private final LinkedBlockingQueue<LogEntry> queue = new LinkedBlockingQueue<>();

    private LogQueue() {
    }

    public static LogQueue getInstance() {
        return INSTANCE;
    }

    public void add(LogEntry entry) {
        if (entry != null) {
            queue.offer(entry);
        }
    }

    /**
     * Waits for the next entry.
     */
    public LogEntry obtains() throws InterruptedException {
        return queue.take();
    }

    /**
     * Moves every waiting entry into the collection.
     */
    public int drainTo(Collection<? super LogEntry> target) {
        return queue.drainTo(target);
    }
}
