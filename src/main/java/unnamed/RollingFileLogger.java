package unnamed;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A JdkFileLogger whose messages are handed to a blocking queue and written by one daemon thread, so
 * callers never wait on file I/O. Files roll over as in JdkFileLogger: past the configured maximum
 * size a new file is started, keeping at most the configured number of backups.
 */
public class RollingFileLogger extends JdkFileLogger {
    /**
     * Messages beyond this many waiting ones are dropped instead of blocking the caller.
     */
    public static final int MAX_PENDING = 1024;

    private final BlockingQueue<Entry> queue = new LinkedBlockingQueue<>(MAX_PENDING);

    private static final class Entry {
        final int priority;
        final String tag;
        final String msg;

        Entry(int priority, String tag, String msg) {
            this.priority = priority;
            this.tag = tag;
            this.msg = msg;
        }
    }

    public RollingFileLogger(LogConfig config, ErrorReporter errorListener) {
        super(config, errorListener);
        Thread writer = new Thread(new Runnable() {
            @Override
            public void run() {
                drain();
            }
        }, "rolling-file-logger");
        writer.setDaemon(true);
        writer.start();
    }

    @Override
    public void logp(int priority, String tag, String msg) {
        // Inactive loggers drop at once, as JdkFileLogger does, so the queue only holds messages
        // that would be written.
        if (!isActive()) {
            return;
        }
        if (!queue.offer(new Entry(priority, tag, msg))) {
            Log.println(Log.WARN, "RollingFileLogger", "log queue full, message dropped: " + tag);
        }
    }

    private void drain() {
        while (true) {
            Entry entry;
            try {
                entry = queue.take();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            try {
                super.logp(entry.priority, entry.tag, entry.msg);
            } catch (RuntimeException e) {
                if (errorListener != null) {
                    errorListener.reportError("write log failed", e, 0);
                }
            }
        }
    }
}
